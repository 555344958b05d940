/*
 * Callback interface whose one method takes no arguments and returns nothing.
 */
package com.altefen.voaenglish.utils;

public interface NetworkListener {
	public void onErrorNetwork();
}
