/*
 * Callback with a success method that gets the offer list, and a failure method.
 */
package com.ads.mobyads.controller;

import com.ads.mobyads.model.entities.OfferInfor;

import java.util.List;

public interface GetListOffersFullBannerListener {
	public void onGetSuccess(List<OfferInfor> listOffers);

	public void onGetFailture();
}
