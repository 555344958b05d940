/*
 * Wraps an Android SharedPreferences file with typed put, get and remove helpers. Each setter
 * writes through one editor made at construction and commits right away. An instance comes either
 * from the public constructor for a file named by the caller, or from getInstance, which makes one
 * shared instance on the "voa" file the first time it is called.
 */
package com.altefen.voaenglish.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferManagers {
	private Context context;

	public static final String PRE_COUNTRY_CODE = "countryCode";

	private SharedPreferences mPrefers;
	private Editor mEditor;
	public static final String PRE_NAME = "voa";

	private static PreferManagers instance = null;

	public PreferManagers(String prefName, Context context) {
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		mPrefers = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
		this.mEditor = mPrefers.edit();
	}
	
	private PreferManagers(Context context) {
		this.context = context;
		mPrefers = this.context.getSharedPreferences(PRE_NAME,
				Activity.MODE_PRIVATE);
		this.mEditor = mPrefers.edit();
	}

	/**
	 * The first caller's context is the one kept; later calls return that same instance and ignore
	 * their own context.
	 */
	public static PreferManagers getInstance(Context context) {
		if (instance == null) {
			instance = new PreferManagers(context);
			instance.context = context;
		}

		return instance;
	}

	public void setStringValuePrefers(String keyValue, String value) {
		mEditor.putString(keyValue, value);
		// commit writes synchronously and returns whether it worked; that result is not passed on.
		mEditor.commit();
	}
	
	public void setIntValuePrefers(String keyValue, int value) {
		mEditor.putInt(keyValue, value);
		mEditor.commit();
	}
	
	public void setLongValuePrefers(String keyValue, long value) {
		mEditor.putLong(keyValue, value);
		mEditor.commit();
	}
	
	public void setBooleanValuePrefers(String keyValue, boolean value) {
		mEditor.putBoolean(keyValue, value);
		mEditor.commit();
	}


	public String getStringValuePrefer(String keyValue,
			String resultIfKeyNotExists) {
		// The default is returned only when the key is absent; a key stored under another type
		// makes getString throw ClassCastException.
		return mPrefers.getString(keyValue, resultIfKeyNotExists);
	}
	
	public boolean getBooleanValuePrefer(String keyValue,
			boolean resultIfKeyNotExists) {
		return  mPrefers.getBoolean(keyValue, resultIfKeyNotExists);
	}
	
	public long getLongValuePrefer(String keyValue,
			long resultIfKeyNotExists) {
		return mPrefers.getLong(keyValue, resultIfKeyNotExists);
	}
	
	/**
	 * Reads an int and returns it widened to long.
	 */
	public long getIntValuePrefer(String keyValue,
			int resultIfKeyNotExists) {
		return mPrefers.getInt(keyValue, resultIfKeyNotExists);
	}

	public void removeKeyPrefers(String key) {
		mEditor.remove(key);
		mEditor.commit();
	}
	
	/**
	 * Clears this instance's own file, the "voa" file or the one opened by name.
	 */
	public void clearAllData() {
		// Uses a fresh editor instead of mEditor, and its commit removes every key in the file.
		Editor editor = mPrefers.edit();
		editor.clear();
		editor.commit();
	}
}
