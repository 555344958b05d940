/*
 * Holds the header names, content types and form field keys used in requests.
 */
package com.ads.mobyads.network;

public class WebServiceParam {
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_CONTENT_TYPE_JSON = "application/json";
	/**
	 * Despite its name, this constant holds the form-encoded content type, not HTML.
	 */
	public static final String HEADER_CONTENT_TYPE_HTML = "application/x-www-form-urlencoded";

	public static final String HEADER_COOKIE = "Cookie";
	public static final String HEADER_SET_COOKIE = "Set-Cookie";


    /**
     * Form field keys sent to the server; the server sees the string values, not the constant
     * names.
     */
    public static final String PARAM_USER_NAME = "name";
    /**
     * PARAM_PASSWORD and PARAM_PASS hold the same key, so either one sends the field as password.
     */
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_PASS = "password";
    public static final String PARAM_URL = "url";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_IP = "ip";
    public static final String PARAM_ID_NETWORK = "id_network";
    public static final String PARAM_IS_FACEBOOK = "is_facebook";
    public static final String PARAM_TAG_REGISTER = "tag";
    public static final String PARAM_USER = "user_name";
    public static final String PARAM_ID_USER = "id";
    public static final String PARAM_POINT = "points";
    public static final String PARAM_PRIZE = "prize";
    public static final String PARAM_PAYOUT = "payout";
    public static final String PARAM_IMEI = "imei";
    public static final String PARAM_PHONE = "phone";

}
