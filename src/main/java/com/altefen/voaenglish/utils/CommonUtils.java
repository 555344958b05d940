package com.altefen.voaenglish.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class CommonUtils {

	/**
	 * Opens the app's store page, in the web store when no store app answers.
	 */
	public static void linkGooglePlay(Activity activity) {
		String packageName = activity.getPackageName();
		try {
			// The market scheme is answered by the store app. Without one, startActivity throws
			// ActivityNotFoundException and the web page is opened instead.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
