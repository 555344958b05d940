/*
 * Callback for the case where no network connection is available.
 */
package com.ads.mobyads.controller;

public interface NetworkListener {
	public void onErrorNetwork();
}
