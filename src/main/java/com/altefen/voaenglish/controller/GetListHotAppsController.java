/*
 * Asks the InMobile SDK for up to twenty offers, shows them as a list and opens an offer's link on
 * tap. The SDK's callbacks are moved to the UI thread before the view or mOffers change, so clicks
 * read the same list the adapter shows.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ads.mobyads.constant.AdsListener;
import com.ads.mobyads.constant.InMobile;
import com.ads.mobyads.model.entities.OfferInfor;
import com.altefen.voaenglish.adapter.GetListHotAppsAdapter;
import com.altefen.voaenglish.views.GetListHotAppsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the offers of the offers SDK as hot apps; a tap opens the offer's link.
 */
public class GetListHotAppsController {
	/**
	 * The maximum number of offers requested from the SDK.
	 */
	private static final int LIMIT_OFFERS = 20;

	private Activity mActivity;
	private GetListHotAppsView mView;
	private List<OfferInfor> mOffers = new ArrayList<OfferInfor>();

	public GetListHotAppsController(Activity activity, GetListHotAppsView view) {
		mActivity = activity;
		mView = view;
	}

	/**
	 * The empty layout shows when there are no offers or the SDK fails.
	 */
	public void getListOffers() {
		new InMobile(mActivity).getListOffers(null, LIMIT_OFFERS, new AdsListener() {
			@Override
			public void onLoad(String devId, final List<OfferInfor> arrOffers) {
				// Copied on the callback thread, so later changes to the SDK's list do not reach
				// the adapter.
				final List<OfferInfor> offers = new ArrayList<OfferInfor>(arrOffers);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mOffers = offers;
						mView.setAdapter(new GetListHotAppsAdapter(mActivity, offers));
						mView.setShowHideListHotAppsEmpty(offers.isEmpty());
					}
				});
			}

			@Override
			public void onFailture() {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the earlier offers and adapter are left as they were; only
						// the empty layout shows.
						mView.setShowHideListHotAppsEmpty(true);
					}
				});
			}
		});
	}

	public void setOnItemClick() {
		mView.setOnItemClickListView(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores positions past the list, such as a header or footer row.
				if (position < mOffers.size()) {
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mOffers.get(position).getLink())));
				}
			}
		});
	}
}
