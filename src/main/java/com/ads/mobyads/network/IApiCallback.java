/*
 * Receives ApiManager results: the response body on success, or only the status code on failure.
 */
package com.ads.mobyads.network;

public interface IApiCallback {

	void responseSuccess(String response);

	void responseFailWithCode(int errorCode);

}
