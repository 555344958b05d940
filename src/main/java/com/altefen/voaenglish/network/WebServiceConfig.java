/*
 * Builds the URLs the app requests. The push-registration and version-check builders start from
 * getServer(), so they depend on selectSever being 0, while the translate and country lookups use
 * their own fixed hosts.
 */
package com.altefen.voaenglish.network;

import android.annotation.SuppressLint;
import android.net.Uri;

@SuppressLint("DefaultLocale")
public class WebServiceConfig {
	public static int NETWORK_TIME_OUT = 50000;

	public static final String APP_API_VERSION = "1.0.0";

	public static int selectSever = 0;
	/**
	 * Computed once, when the class loads, from getServer(), so a later change to selectSever does
	 * not alter this value.
	 */
	public static String urlImageDefault = getServer() + "files/uploads/images/no_image.png";

	public static String getServer() {
		// Any value other than 0 gives an empty base, which leaves the builders below with
		// relative paths such as "check_version.php?version=3".
		return selectSever == 0 ? "http://app-server.example/" : "";
	}

	public static String getUrlPushNotification(String regId, String pkg, String code) {

		StringBuilder strBuilder = new StringBuilder(getServer());
		strBuilder.append("register_gcm.php?regId=").append(regId);
		strBuilder.append("&package=" + pkg);
		strBuilder.append("&country=" + code);
		return strBuilder.toString();
	}

	public static String checkVersion( int currentVersion) {
		StringBuilder strBuilder = new StringBuilder(getServer());
		strBuilder.append("check_version.php?");
		strBuilder.append("version=" + currentVersion);
		return strBuilder.toString();
	}

	/**
	 * The translation of the words into the language (a name of the translate_languages array).
	 */
	public static String getUrlTranslate(String words, String language) {
		StringBuilder strBuilder = new StringBuilder("http://translate-server.example/translate?");
		// Uri.encode escapes spaces and reserved characters, so text like "a&b c" stays one query
		// value instead of splitting into extra parameters.
		strBuilder.append("to=" + Uri.encode(language));
		strBuilder.append("&text=" + Uri.encode(words));
		return strBuilder.toString();
	}

	public static String apiJsonGetCountry() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("http://www.ip-api.com/json");
		return strBuilder.toString();
	}
}
