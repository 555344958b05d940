/*
 * Starts the full or small banner activity with a developer id in the intent. It can also run an
 * offer or country-code request directly for a caller's listener. Each request method builds a
 * fresh GetListOffersController from the stored context.
 */
package com.ads.mobyads.constant;

import android.content.Context;
import android.content.Intent;

import com.ads.mobyads.FullBannerActivity;
import com.ads.mobyads.SmallBannerActivity;
import com.ads.mobyads.controller.GetListOffersController;

public class InMobile {
	private Context mContext;
	/**
	 * Stored by setDevId only; the show methods take their own id argument.
	 */
	public String DEV_ID;

	public InMobile(Context context) {
		mContext = context;
	}

	public void setDevId(String devId) {
		DEV_ID = devId;
	}

	public String getDevId() {
		return DEV_ID;
	}

	public void showFullAds(String devId) {
		Intent intent = new Intent(mContext, FullBannerActivity.class);
		// Both banner activities read this "DevId" key in onCreate.
		intent.putExtra("DevId", devId);
		mContext.startActivity(intent);
	}

	public void showSmallAds(String devId) {
		Intent intent = new Intent(mContext, SmallBannerActivity.class);
		intent.putExtra("DevId", devId);
		mContext.startActivity(intent);
	}

	public void getListOffers(String id_user, int limitOffer, AdsListener listener) {
		GetListOffersController controller = new GetListOffersController(mContext);
		controller.setCallbackAdsListener(listener);
		// The listener receives onLoad or onFailture, possibly off the calling thread.
		controller.getListOffers(id_user, limitOffer);
	}
	
	/**
	 * Without a network connection a toast is shown and the listener is never called.
	 */
	public void getCurrentCountryCode(GetListOffersController.GetCountryCodeListener listener){
		GetListOffersController controller = new GetListOffersController(mContext);
		controller.getCurrentCountryCode(listener);
	}
}
