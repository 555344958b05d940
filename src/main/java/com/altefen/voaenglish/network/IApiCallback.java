package com.altefen.voaenglish.network;

/**
 * Response callback cho các method gọi api
 */
public interface IApiCallback {
	/**
	 * Receives the raw response body of a call that succeeded.
	 */
	public void responseSuccess(String response);
	
	/**
	 * Receives the HTTP status of a call that failed, with no body.
	 */
	public void responseFailWithCode(int statusCode);
}
