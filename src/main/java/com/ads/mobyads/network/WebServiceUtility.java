/*
 * Builds the ordered form fields that AsyncHttpPost encodes for each server call. Every method
 * returns a new ArrayList and adds the pairs in a fixed order, which is the order they appear in
 * the request body. Values go in as given, so a null value is sent as an empty field.
 */
package com.ads.mobyads.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The form fields of each ApiManager call. Register and login post to the same page, so the tag
 * field tells them apart.
 */
public class WebServiceUtility {
	/**
	 * Value of the PARAM_TAG_REGISTER field for the register calls; TAG_LOGIN below is its value
	 * for the login calls.
	 */
	public static final String TAG_REGISTER = "register";
	public static final String TAG_LOGIN = "login";

	/**
	 * Register call by user name and url; the isFacebook flag is sent as its decimal text, e.g. 1
	 * becomes "1".
	 */
	public static List<NameValuePair> createParamRegister(String user, String url,
			String email, String ip, String idNetwork, int isFacebook) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_TAG_REGISTER, TAG_REGISTER));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_USER_NAME, user));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_URL, url));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_EMAIL, email));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IP, ip));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_NETWORK, idNetwork));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IS_FACEBOOK, String.valueOf(isFacebook)));
		return params;
	}

	/**
	 * Register variant that, unlike createParamRegister, sends a user id, password and imei and no
	 * url; the name goes in the same PARAM_USER_NAME field.
	 */
	public static List<NameValuePair> createParamRegister1(String id, String fullname,
			String email, String ip, String idNetwork, int isFacebook, String pass, String imei) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_TAG_REGISTER, TAG_REGISTER));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_USER, id));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_USER_NAME, fullname));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_EMAIL, email));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IP, ip));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_NETWORK, idNetwork));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IS_FACEBOOK, String.valueOf(isFacebook)));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_PASSWORD, pass));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IMEI, imei));
		return params;
	}

	/**
	 * Login known only by the network id, with the login tag in the same field that register calls
	 * fill with the register tag.
	 */
	public static List<NameValuePair> createParamLogin(String idNetwork) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_TAG_REGISTER, TAG_LOGIN));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_NETWORK, idNetwork));
		return params;
	}

	/**
	 * Login by user and password, using the PARAM_USER and PARAM_PASS fields rather than the
	 * register call's name and password fields.
	 */
	public static List<NameValuePair> createParamLogin1(String user, String pass) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_TAG_REGISTER, TAG_LOGIN));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_USER, user));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_PASS, pass));
		return params;
	}

	/**
	 * Carries only the user id and no tag field.
	 */
	public static List<NameValuePair> createParamPayout(String idUser) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_USER, idUser));
		return params;
	}

	/**
	 * Fields for a prize claim; point and prize are passed as strings and sent without any check.
	 */
	public static List<NameValuePair> createParamRewards(String idUser, String email,
			String phone, String point, String prize) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_USER, idUser));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_EMAIL, email));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_PHONE, phone));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_POINT, point));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_PRIZE, prize));
		return params;
	}

	/**
	 * Unlike the register calls, the Facebook flag arrives here as a string and is sent as given.
	 */
	public static List<NameValuePair> createParamShareFb(String idUser, String point, String isFb) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_ID_USER, idUser));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_POINT, point));
		params.add(new BasicNameValuePair(WebServiceParam.PARAM_IS_FACEBOOK, isFb));
		return params;
	}
}
