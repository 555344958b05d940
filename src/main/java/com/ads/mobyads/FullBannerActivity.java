/*
 * Fetches up to five offers for the developer id in the launching intent and shows them as a
 * full-screen list. onCreate starts the request through the controller and registers this activity
 * as its result listener. onLoad then builds the layout and hands the view, adapter and click
 * handlers to the controller. A close click or a click on an offer row ends the activity.
 */
package com.ads.mobyads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ads.mobyads.constant.AdsListener;
import com.ads.mobyads.controller.GetListOffersFullBannerController;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.sdkinmobile.views.GetOffersFullBannerView;

import java.util.List;

public class FullBannerActivity extends Activity implements
		GetListOffersFullBannerController.CloseFullBannerListener, AdsListener {

	private GetListOffersFullBannerController mFullBannerController;
	private GetOffersFullBannerView mFullBannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFullBannerController = new GetListOffersFullBannerController(
				FullBannerActivity.this);
		mFullBannerController.setCallbackAdsListener(FullBannerActivity.this);
		// The intent must carry extras; "DevId" is the key that InMobile.showFullAds puts.
		String devId = getIntent().getExtras().getString("DevId");
		// The 5 is the offer limit sent with the server request.
		mFullBannerController.getListOffers(devId, 5);
	}

	@Override
	public void onCloseFullBanner() {
		finish();
	}

	@Override
	public void onLoad(String devId, final List<OfferInfor> arrOffers) {
		// onLoad can arrive on the worker thread the controller starts for the request, so all
		// layout and view work is posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				setContentView(R.layout.dialog_full_banner);
				mFullBannerView = (GetOffersFullBannerView) findViewById(R.id.dialog_full_banner);
				// The view must reach the controller first: showFullBannerActivity,
				// setOnClickBannerListener and setItemListViewListener all use it.
				mFullBannerController.setBannerView(mFullBannerView);
				mFullBannerController.showFullBannerActivity(arrOffers);
				mFullBannerController
						.setOnClickBannerListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FullBannerActivity.this.finish();
							}
						});
				mFullBannerController.setCallbackCloseBanner(FullBannerActivity.this);
				mFullBannerController.setItemListViewListener();
			}
		});
	}

	@Override
	public void onFailture() {
	}

}
