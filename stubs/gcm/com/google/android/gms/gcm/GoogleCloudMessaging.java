package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the cloud messaging client, which no registry serves: it is not the real service.
 * register() hands out a registration id made on this device and kept in its preferences, so the
 * app's push registration runs; no message is ever pushed.
 */
public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;
	private final SharedPreferences mPrefs;

	private GoogleCloudMessaging(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	public synchronized String register(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("No sender id");
		}
		String key = "regId_" + senderIds[0];
		String regId = mPrefs.getString(key, null);
		if (regId == null) {
			regId = UUID.randomUUID().toString();
			mPrefs.edit().putString(key, regId).commit();
		}
		return regId;
	}
}
