/*
 * Callback with a single error method.
 */
package com.ads.mobyads.controller;

public interface CheckNetworkListener {
	public void onError();
}
