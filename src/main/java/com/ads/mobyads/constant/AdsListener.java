/*
 * Callback for offer requests: onLoad delivers the parsed offers and onFailture reports a failure.
 */
package com.ads.mobyads.constant;

import com.ads.mobyads.model.entities.OfferInfor;

import java.util.List;

public interface AdsListener {
	public void onLoad(String DevId, List<OfferInfor> arrOffers);

	public void onFailture();
}
