package com.ads.mobyads.network;

public interface IApiCallback {

	void responseSuccess(String respone);

	void responseFailWithCode(int errorCode);

}
