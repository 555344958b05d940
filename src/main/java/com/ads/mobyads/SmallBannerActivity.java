/*
 * Fetches up to five offers for the intent's developer id and shows one of them as a small banner.
 * The controller picks that offer at random. onCreate starts the request with this activity as
 * listener. onLoad either wires the layout and view on the UI thread or finishes at once. A
 * failure callback, the close listener, or a click on the banner image or download button through
 * the controller ends the activity.
 */
package com.ads.mobyads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ads.mobyads.constant.AdsListener;
import com.ads.mobyads.controller.GetOfferSmallBannerController;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.mobyads.utils.Utils;
import com.ads.sdkinmobile.views.GetOfferSmallBannerView;

import java.util.List;

public class SmallBannerActivity extends Activity implements AdsListener {

	private GetOfferSmallBannerView mSmallBannerView;
	private GetOfferSmallBannerController mSmallBannerController;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSmallBannerController = new GetOfferSmallBannerController(
				SmallBannerActivity.this);
		mSmallBannerController.setCallbackAdsListener(SmallBannerActivity.this);
		// "DevId" is the extra key that InMobile.showSmallAds puts; the intent must carry extras.
		String devId = getIntent().getExtras().getString("DevId");
		Log.e("AdsTrace",
				"Thread1: " + Thread.currentThread().toString());
		mSmallBannerController.getListOffers(devId, 5);
	}

	@Override
	public void onLoad(final String devId, final List<OfferInfor> arrOffers) {
		// A lost connection or an empty list finishes the activity. The size check also keeps
		// getOfferSmallBanner from calling Random.nextInt with zero, which throws.
		if (Utils.isNetworkAvailable(SmallBannerActivity.this)
				&& arrOffers.size() > 0) {
			Log.e("AdsTrace",
					"Thread: " + arrOffers.size());
			// onLoad can arrive on the request's worker thread, so all view work, the layout
			// first, is posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setContentView(R.layout.dialog_small_banner);
					mSmallBannerView = (GetOfferSmallBannerView) SmallBannerActivity.this
							.findViewById(R.id.small_banner_view);
					// The view has to be set before showSmallBanner and the click setters, which
					// all use it.
					mSmallBannerController
							.setSmallBannerView(mSmallBannerView);
					mSmallBannerController.showSmallBanner(arrOffers);
					mSmallBannerController
							.setOnClickSmallBannerListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									SmallBannerActivity.this.finish();
								}
							});
					// The banner image and the download button both go to the controller's
					// onClick, which opens the chosen offer's link.
					mSmallBannerController.setOnClickImageBanner();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void onFailture() {
		finish();
	}
}
