/*
 * Wraps one SharedPreferences file opened in private mode: getInstance shares a single object for
 * the mobyAds file, and the public constructor opens any named file. Each setter writes through
 * one long-lived editor and commits at once. Getters read with a default supplied by the caller.
 */
package com.ads.mobyads.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferManagers {

	private SharedPreferences mPrefers;
	private SharedPreferences.Editor mEditor;
	
	private static PreferManagers instance = null;
	private Context context;
	public static final String PRE_COUNTRY_CODE = "countryCode";
	public static final String PRE_NAME= "mobyAds";
	
	private PreferManagers(Context context){
		this.context= context;
		mPrefers = this.context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		mEditor = mPrefers.edit();
	}
	
	public PreferManagers(String preName, Context context){
		this.context= context;
		mPrefers = this.context.getSharedPreferences(preName, Context.MODE_PRIVATE);
		mEditor = mPrefers.edit();
	}

	/**
	 * Only the first call's context is used; later calls return the same object whatever context
	 * they pass.
	 */
	public static PreferManagers getInstance(Context context){
		if(instance == null){
			instance = new PreferManagers(context);
			instance.context = context; 
		}
		return instance;
	}
	
	/**
	 * Set String preference
	 */
	public void setStringValuePrefers(String key, String value){
		mEditor.putString(key, value);
		// commit writes synchronously, so each set or remove call is a separate write that
		// finishes before the method returns.
		mEditor.commit();
	}

	public void setIntValuePrefers(String key, int value){
		mEditor.putInt(key, value);
		mEditor.commit();
	}
	
	public void setLongValuePrefers(String key, long value){
		mEditor.putLong(key, value);
		mEditor.commit();
	}

	public void setBooleanValuePrefers(String key, boolean value){
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public String getStringValuePrefer(String key, String defValue){
		return mPrefers.getString(key, defValue);
	}
	public boolean getBooleanValuePrefer(String key, boolean defValue){
		return mPrefers.getBoolean(key, defValue);
	}
	
	public long getLongValuePrefer(String key, long defValue){
		return mPrefers.getLong(key, defValue);
	}

	/**
	 * Reads an int and returns it widened to long.
	 */
	public long getIntValuePrefer(String key, int defValue){
		return mPrefers.getInt(key, defValue);
	}
	
	public void removeKeyPrefers(String key){
		mEditor.remove(key);
		mEditor.commit();
	}

	public void clearAllData(){
		 // Uses a fresh editor and removes every key in this file, not only the keys set through
		 // this object.
		 SharedPreferences.Editor editor = mPrefers.edit();
		 editor.clear();
		 editor.commit(); 
	}
}
