package com.altefen.voaenglish.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class UiUtil {
	/**
	 * Kept for the life of the process, so the asset is read only once. The first caller's context
	 * is the one that loads it.
	 */
	private static Typeface sRobotoRegular;

	/**
	 * Sets the Roboto regular typeface from the app's assets; it is loaded once.
	 */
	public static void setFontDroidRobotoRegular(Context context, TextView textView) {
		if (sRobotoRegular == null) {
			sRobotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		}
		textView.setTypeface(sRobotoRegular);
	}
}
