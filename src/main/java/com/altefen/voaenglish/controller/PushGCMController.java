/*
 * Registers the device for GCM on a background thread, then sends the registration id with the
 * package name and a country code to the app server. The country code comes from the preferences
 * when stored; otherwise the InMobile SDK looks it up and it is saved for later calls. No result
 * from the server is read.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ads.mobyads.constant.InMobile;
import com.ads.mobyads.controller.GetListOffersController;
import com.ads.mobyads.network.ApiManager;
import com.altefen.voaenglish.network.WebServiceConfig;
import com.altefen.voaenglish.utils.PreferManagers;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers for push messages and sends the registration id, the package and the country code to
 * the app server.
 */
public class PushGCMController {
	/**
	 * Sender id passed to GCM register.
	 */
	private static final String SENDER_ID = "voaenglish";

	private Activity mActivity;

	public PushGCMController(Activity activity) {
		mActivity = activity;
	}

	public void setupGCM() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register makes a blocking network call, hence the background thread.
					return GoogleCloudMessaging.getInstance(mActivity).register(SENDER_ID);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				// A failed or empty registration sends nothing and is not retried here.
				if (!TextUtils.isEmpty(regId)) {
					sendRegistration(regId);
				}
			}
		}.execute();
	}

	/**
	 * Uses the country code kept in the preferences, else asks the offers SDK for it first.
	 */
	private void sendRegistration(final String regId) {
		final PreferManagers prefs = PreferManagers.getInstance(mActivity);
		// A null default makes a missing value fail the isEmpty check below, so the SDK lookup
		// runs.
		String countryCode = prefs.getStringValuePrefer(PreferManagers.PRE_COUNTRY_CODE, null);
		if (!TextUtils.isEmpty(countryCode)) {
			sendToServer(regId, countryCode);
			return;
		}
		new InMobile(mActivity).getCurrentCountryCode(new GetListOffersController.GetCountryCodeListener() {
			@Override
			public void onCountryCodeSuccess(String code) {
				// Saved so later registrations skip the SDK lookup.
				prefs.setStringValuePrefers(PreferManagers.PRE_COUNTRY_CODE, code);
				sendToServer(regId, code);
			}
		});
	}

	private void sendToServer(String regId, String countryCode) {
		// No callback is passed, so the server's reply is not read.
		ApiManager.callHttpGet(mActivity, null,
				WebServiceConfig.getUrlPushNotification(regId, mActivity.getPackageName(), countryCode), false);
	}
}
