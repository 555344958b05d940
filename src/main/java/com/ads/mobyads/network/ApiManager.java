/*
 * Sends every server request for the app through two helpers. Each public method builds form
 * parameters (via WebServiceUtility) or a URL (via WebServiceConfig) and passes them to
 * callHttpGet or callHttpPost. Those helpers start an AsyncHttpGet or AsyncHttpPost with an
 * AsyncHttpResponseProcess, whose two overrides forward the outcome to the caller's IApiCallback.
 * Only the register and login methods pass true for the dialog flag. All methods are static and
 * keep no state, so they can be called in any order.
 */
package com.ads.mobyads.network;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ApiManager {
	
	static String TAG = ApiManager.class.getSimpleName();
	
	public static void callRegister(Context context ,
			final IApiCallback apiCallback, String user, String url, String email, String ip, 
			String idNetwork, int isFacebook){
		
		List<NameValuePair> params = WebServiceUtility.createParamRegister(user, url, email, ip, idNetwork, isFacebook);

		callHttpPost(context, apiCallback, params, WebServiceConfig.getUrlRegiter(), true);
	}
	
	public static void callRegister1(Context context ,
			final IApiCallback apiCallback, String id, String fullname, String email, String ip, 
			String idNetwork, int isFacebook, String pass, String imei){
		
		List<NameValuePair> params = WebServiceUtility.createParamRegister1(id, fullname, email, ip, idNetwork, isFacebook, pass, imei);

		callHttpPost(context, apiCallback, params, WebServiceConfig.getUrlRegiter(), true);
	}
	
	/**
	 * Posts to the same register URL as callRegister; only the parameter list built by
	 * WebServiceUtility differs.
	 */
	public static void callLogin(Context context ,
			final IApiCallback apiCallback, String idNetwork){
		
		List<NameValuePair> params = WebServiceUtility.createParamLogin(idNetwork);

		callHttpPost(context, apiCallback, params, WebServiceConfig.getUrlRegiter(), true);
	}
	
	public static void callLogin1(Context context ,
			final IApiCallback apiCallback, String user, String pass){
		
		List<NameValuePair> params = WebServiceUtility.createParamLogin1(user, pass);

		callHttpPost(context, apiCallback, params, WebServiceConfig.getUrlRegiter(), true);
	}
	
	
	public static void updatePayout(Context context ,
			final IApiCallback apiCallback, String id_user){
		
		List<NameValuePair> params = WebServiceUtility.createParamPayout(id_user);

		callHttpPost(context, apiCallback, params, WebServiceConfig.updatePayout(), false);
	}
	
	/**
	 * This is a GET request, so no parameter list is passed; limit and countryCode travel in the
	 * query string that WebServiceConfig builds.
	 */
	public static void getListOffer(Context context ,
			final IApiCallback apiCallback, int limit, String countryCode){
		
		callHttpGet(context, apiCallback, WebServiceConfig.getListOffers(limit, countryCode), false);
	}
	
	public static void checkVersionApp(Context context ,
			final IApiCallback apiCallback, int version){
		
		callHttpGet(context, apiCallback, WebServiceConfig.checkVersion(version),false);
	}
	
	public static void submitRewards(Context context ,
			final IApiCallback apiCallback, String id_user, String email, String phone, String point, String prize){
		
		List<NameValuePair> params = WebServiceUtility.createParamRewards(id_user, email, phone, point, prize);

		callHttpPost(context, apiCallback, params, WebServiceConfig.submitRewards(), false);
	}
	
	public static void shareFriendsFacebook(Context context ,
			final IApiCallback apiCallback, String id_user, String point, String is_fb){
		
		List<NameValuePair> params = WebServiceUtility.createParamShareFb(id_user, point, is_fb);

		callHttpPost(context, apiCallback, params, WebServiceConfig.shareFriendsFb(), false);
	}
	
	
	/**
	 * Posts a null parameter list to an address outside the app server; how a null list is sent is
	 * left to AsyncHttpPost.
	 */
	public static void getCountryCode(Context context ,
			final IApiCallback apiCallback){
		
		callHttpPost(context, apiCallback, null , WebServiceConfig.apiJsonGetCountry(), false);
	}
	
	
	// call http method

	public static void callHttpGet(final Context context,
			final IApiCallback apiCallback, String url, boolean isShowDialog) {

		AsyncHttpGet asyncHttpGet = new AsyncHttpGet(context,
				new AsyncHttpResponseProcess(context, isShowDialog) {

					@Override
					public void processIfResponseSuccess(String response) {
						// A null callback is allowed, and the response is then dropped.
						if (apiCallback != null) {
							apiCallback.responseSuccess(response);
						}

					}

					// Only the status code reaches the callback; resString from the failed
					// response is not passed on.
					@Override
					public void processIfResponseFailWithCode(int statusCode,
							String resString) {
						if (apiCallback != null) {
							apiCallback.responseFailWithCode(statusCode);
						}

					}
				});
		// Logs each GET URL, query values included, at error level; callHttpPost has no matching
		// log.
		Log.e("Ribbon", "Request url: " + url );
		asyncHttpGet.execute(url);
	}

	public static void callHttpPost(final Context context,
			final IApiCallback callback, List<NameValuePair> paraList, String url, boolean isShowDialog ) {
		
		// paraList goes to AsyncHttpPost as given and is sent to url; the callback wiring is the
		// same as in callHttpGet.
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(context,
				new AsyncHttpResponseProcess(context, isShowDialog) {

					@Override
					public void processIfResponseSuccess(String response) {

						if (callback != null) {
							callback.responseSuccess(response);
						}
					}

					@Override
					public void processIfResponseFailWithCode(int statusCode,
							String resString) {

						if (callback != null) {
							callback.responseFailWithCode(statusCode);
						}
					}
				}, paraList);

		asyncHttpPost.execute(url);

	}
}
