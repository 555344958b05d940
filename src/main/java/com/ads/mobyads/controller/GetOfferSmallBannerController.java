/*
 * Picks one offer at random from a loaded list and shows its image and description in the small
 * banner view. A click on the image or the download button opens that offer's link. The offer
 * chosen by showSmallBanner is kept in mOfferInfor for onClick to read, so a click before any
 * offer is shown does nothing. Fetching is inherited from GetListOffersController.
 */
package com.ads.mobyads.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.sdkinmobile.views.GetOfferSmallBannerView;

import java.util.List;
import java.util.Random;

public class GetOfferSmallBannerController extends GetListOffersController
		implements View.OnClickListener {
	private Activity mContext;
	private GetOfferSmallBannerView mSmallBannerView;
	/**
	 * The offer currently on display; null until showSmallBanner runs.
	 */
	private OfferInfor mOfferInfor = null;
	private Random mRandom;

	public GetOfferSmallBannerController(Activity context) {
		super(context);
		mContext = context;
	}

	public GetOfferSmallBannerController(Activity context,
			GetOfferSmallBannerView view) {
		super(context);
		mContext = context;
		mSmallBannerView = view;
	}

	public void setSmallBannerView(GetOfferSmallBannerView smallView) {
		mSmallBannerView = smallView;
	}

	public void setOnClickSmallBannerListener(View.OnClickListener listener) {
		mSmallBannerView.onClickCloseSmallBanner(listener);
	}

	public void showSmallBanner(List<OfferInfor> arrOffers) {
		if (arrOffers != null) {
			OfferInfor offer = getOfferSmallBanner(arrOffers);
			mOfferInfor = offer;
			// The same offer feeds both the image and the description, so the banner stays
			// consistent.
			mSmallBannerView.setImageSmallBanner(offer);
			mSmallBannerView.setDescriptionSmallBanner(offer);
		}
	}

	/**
	 * nextInt(size) returns an index from 0 to size - 1; with 5 offers, one of indexes 0 to 4. An
	 * empty list throws IllegalArgumentException, and a null list returns null.
	 */
	public OfferInfor getOfferSmallBanner(List<OfferInfor> arrOffer) {
		OfferInfor infor = null;
		if (arrOffer != null) {
			mRandom = new Random();
			int index = mRandom.nextInt(arrOffer.size());
			infor = arrOffer.get(index);
		}
		return infor;
	}

	public void setOnClickImageBanner() {
		// Both clickable parts share this controller's onClick, so both open the same offer.
		mSmallBannerView.setOnClickImageBanner(this);
		mSmallBannerView.setOnClickButtonDownload(this);
	}

	@Override
	public void onClick(View v) {
		if (mOfferInfor != null) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(mOfferInfor.getLink()));
			mContext.startActivity(browserIntent);
			// Finishes the hosting activity once the browser intent is started.
			mContext.finish();
		}
	}
}
