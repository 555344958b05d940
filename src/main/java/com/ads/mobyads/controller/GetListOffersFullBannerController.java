/*
 * Drives the full banner list. It builds the adapter that fills the banner view's list and opens
 * an offer's link when a row is clicked. Offer fetching is inherited from GetListOffersController.
 * The view must be set, by constructor or setBannerView, before setItemListViewListener,
 * setOnClickBannerListener or showFullBannerActivity. Row clicks index into the list last passed
 * to showFullBannerActivity.
 */
package com.ads.mobyads.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ads.mobyads.R;
import com.ads.mobyads.adapter.GetOffersListViewAdapter;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.sdkinmobile.views.GetOffersFullBannerView;

import java.util.ArrayList;
import java.util.List;

public class GetListOffersFullBannerController extends GetListOffersController
		implements AdapterView.OnItemClickListener {
	/**
	 * Kept as an Activity so a row click can both start the browser and finish it.
	 */
	private Activity mContext;
	private List<OfferInfor> mArrOffers = new ArrayList<OfferInfor>();
	private GetOffersListViewAdapter mOfferAdapter;
	private GetOffersFullBannerView mFullBannerView;
	private static Dialog mDlogFullBanner;
	private CloseFullBannerListener mCloseBannerListener;

	public interface CloseFullBannerListener {
		void onCloseFullBanner();
	}

	public GetListOffersFullBannerController(Activity context) {
		super(context);
		mContext = context;
	}

	public GetListOffersFullBannerController(Activity context,
			GetOffersFullBannerView view) {
		super(context);
		mContext = context;
		mFullBannerView = view;
	}

	public void setCallbackCloseBanner(CloseFullBannerListener listener) {
		mCloseBannerListener = listener;
	}

	public void setBannerView(GetOffersFullBannerView view) {
		this.mFullBannerView = view;
	}

	public void setItemListViewListener() {
		// This controller's onItemClick becomes the list's row click handler.
		mFullBannerView.setItemListener(this);
	}

	public void setOnClickBannerListener(View.OnClickListener listener) {
		mFullBannerView.setOnClickCloseFullBanner(listener);
	}

	public void showFullBannerActivity(List<OfferInfor> arrOffers) {
		if (arrOffers != null) {
			// Kept so onItemClick can map a row position back to the same offer the adapter shows
			// at that position.
			mArrOffers = arrOffers;
			mOfferAdapter = new GetOffersListViewAdapter(mContext,
					R.layout.get_offers_item_listview, arrOffers);
			mFullBannerView.setAdapter(mOfferAdapter);
			mOfferAdapter.notifyDataSetChanged();
		}
	}

	public void loadOffersFullBanner(String id_user, List<OfferInfor> arrOffers) {
		if (mDlogFullBanner != null) {
			if (arrOffers != null) {
				mFullBannerView = (GetOffersFullBannerView) mDlogFullBanner
						.findViewById(R.id.dialog_full_banner);
				mOfferAdapter = new GetOffersListViewAdapter(mContext,
						R.layout.get_offers_item_listview, arrOffers);
				mFullBannerView.setAdapter(mOfferAdapter);
				mOfferAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mArrOffers, which matches the adapter's rows because both come from
		// the same list.
		OfferInfor info = mArrOffers.get(position);
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(info
				.getLink()));
		mContext.startActivity(browserIntent);
		// Finishes the hosting activity after the link is opened, so the banner closes.
		mContext.finish();
	}
}
