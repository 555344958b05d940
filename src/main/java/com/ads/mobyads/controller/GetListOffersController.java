/*
 * Fetches offers for a user id and limit and reports the parsed list, or a failure, to an
 * AdsListener. The offer request needs a country code. It uses a code cached in preferences, or
 * else one from the country-code API. If the API gives nothing, it falls back to the SIM or
 * network country, then caches the result. The offer request always starts on a new thread, so
 * listeners may be called off the caller's thread.
 */
package com.ads.mobyads.controller;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ads.mobyads.constant.AdsListener;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.mobyads.network.ApiManager;
import com.ads.mobyads.network.IApiCallback;
import com.ads.mobyads.utils.PreferManagers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetListOffersController {
	private Context mContext;
	/**
	 * Reused across responses. It is cleared when each response arrives, and this same instance
	 * goes to onLoad, so a later response changes a list an earlier listener still holds.
	 */
	private List<OfferInfor> arrOffers = new ArrayList<OfferInfor>();

	private CheckNetworkController mNetworkController;
	private PreferManagers mPrefs;
	private AdsListener mAdsListener;
	/**
	 * Set before each offer request and sent with it; null when no lookup found a code.
	 */
	private String mCountryCode;

	public GetListOffersController(Context context) {
		mContext = context;
		mNetworkController = new CheckNetworkController(context);
	}

	public void setCallbackAdsListener(AdsListener listener) {
		this.mAdsListener = listener;
	}

	public void getListOffers(final String id_user, final int limitOffer) {
		// With no network, the check shows a toast and onFailture is reported right away.
		if (mNetworkController.checkIsNetwork()) {
			mPrefs = PreferManagers.getInstance(mContext);
			mCountryCode = mPrefs.getStringValuePrefer("countryCode", null);
			if (!TextUtils.isEmpty(mCountryCode)) {
				// Country code already cached in preferences: load offers directly
				Thread t = new Thread() {
					@Override
					public void run() {
						getListOfferFromServer(id_user, limitOffer);
					}
				};
				t.start();
			} else {
				// If the country code request fails or returns malformed JSON, the code comes back
				// null and the telephone's country is tried, as for an empty code.
				getCountryCodeBasedAPI(mContext,
						new GetCountryCodeListener() {

							@Override
							public void onCountryCodeSuccess(
									String countryCode) {
								mCountryCode = countryCode;
								// The telephone lookup returns lower case, so "us" is stored as
								// "US".
								if (TextUtils.isEmpty(mCountryCode)) {
									String telephoneCode = getCountryCodeBasedTelephone(mContext);
									mCountryCode = telephoneCode != null ? telephoneCode
											.toUpperCase() : null;
								}
								// The result is written even when null. Only a non-empty cached
								// value lets later calls skip the API lookup.
								mPrefs.setStringValuePrefers("countryCode",
										mCountryCode);
								Thread t = new Thread() {
									@Override
									public void run() {
										getListOfferFromServer(id_user,
												limitOffer);
									}
								};
								t.start();
							}
						});
			}
		} else {
			mAdsListener.onFailture();
		}
	}

	private void getListOfferFromServer(final String id_user,
			final int limitOffer) {
		ApiManager.getListOffer(mContext, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				// Clearing first stops offers from an earlier response piling up in the shared
				// list.
				arrOffers.clear();
				try {
					JSONObject obj = new JSONObject(response);
					// Only a "success" of 1 leads to reading "data"; any other value reports
					// failure. A missing key or field throws JSONException, so one incomplete
					// offer fails the whole response.
					int statusCode = obj.getInt("success");
					if (statusCode == 1) {
						JSONArray arrJson = obj.getJSONArray("data");
						for (int i = 0; i < arrJson.length(); i++) {
							JSONObject tmp = arrJson.getJSONObject(i);
							String id = tmp.getString("id");
							String name = tmp.getString("off_name");
							String imgUrl = tmp.getString("image");
							String largeImgUrl = tmp.getString("large_image");
							String link = tmp.getString("link");
							String description = tmp.getString("description");
							String price = tmp.getString("price");
							
							// Tracking ids are added only when both are non-empty. For example,
							// with id_user "u7" and offer id "42" the link L becomes L +
							// "&aff_sub=u7&aff_sub2=42".
							if (!TextUtils.isEmpty(id_user)
									&& !TextUtils.isEmpty(id)) {
								link += "&aff_sub=" + id_user + "&aff_sub2="
										+ id;
							}
							Log.e("AdsTrace",
									"getListOffer - id" + id + " - link: "
											+ link);
							OfferInfor info = new OfferInfor(id, name, imgUrl,
									largeImgUrl, link, description, price);
							arrOffers.add(info);
						}
						// An empty "data" array still reaches onLoad, with zero offers.
						mAdsListener.onLoad(id_user, arrOffers);
					} else {
						mAdsListener.onFailture();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mAdsListener.onFailture();
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				mAdsListener.onFailture();
			}
		}, limitOffer, mCountryCode);
	}

	/**
	 * The listener is called only when the network check passes.
	 */
	public void getCurrentCountryCode(final GetCountryCodeListener listener) {
		if (mNetworkController.checkIsNetwork()) {
			getCountryCodeBasedAPI(mContext, listener);
		}
	}

	private void getCountryCodeBasedAPI(Context context,
			final GetCountryCodeListener listener) {
		ApiManager.getCountryCode(mContext, new IApiCallback() {

			@Override
			public void responseSuccess(String response) {
				String code = null;
				try {
					JSONObject obj = new JSONObject(response);
					// A missing "countryCode" or malformed JSON passes null to the listener, the
					// same as an HTTP failure.
					code = obj.getString("countryCode");
					listener.onCountryCodeSuccess(code);
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onCountryCodeSuccess(null);
				}
			}

			@Override
			public void responseFailWithCode(int statusCode) {
				listener.onCountryCodeSuccess(null);
			}
		});
	}

	/**
	 * Tries the SIM country first if it has two letters. Otherwise, on non-CDMA phones, it uses
	 * the network country. The result is lower-cased with Locale.US, and it is null when neither
	 * source fits or any exception occurs.
	 */
	public static String getCountryCodeBasedTelephone(Context context) {
		String countryISO = null;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			if (simCountry != null && simCountry.length() == 2) {
				countryISO = simCountry.toLowerCase(Locale.US);
			} else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				final String networkCountry = tm.getNetworkCountryIso();
				if (networkCountry != null && networkCountry.length() == 2) {
					countryISO = networkCountry.toLowerCase(Locale.US);
				}
			}
		} catch (Exception e) {
		}
		return countryISO;
	}

	/**
	 * Gets the country code from the API response, which may be empty, or null when the lookup
	 * fails.
	 */
	public interface GetCountryCodeListener {
		void onCountryCodeSuccess(String countryCode);
	}
}
