package com.altefen.voaenglish.network;

/**
 * This is an interface to listen the HTTPTask's responses.
 * 
 */
public interface AsyncHttpResponseListener {
	/**
	 * Start the network request
	 */
	public void before();
	
	/**
	 * The network request completed
	 */
	public void after(int responseCode, String response);
}
