/*
 * Checks connectivity through Utils. When there is none it reacts as a NetworkListener by showing
 * a long toast with the network-unavailable message.
 */
package com.ads.mobyads.controller;

import android.content.Context;
import android.widget.Toast;

import com.ads.mobyads.R;
import com.ads.mobyads.utils.Utils;

public class CheckNetworkController implements NetworkListener {
	private Context mContext;

	public CheckNetworkController(Context context) {
		this.mContext = context;
	}

	@Override
	public void onErrorNetwork() {
		Toast.makeText(mContext,
				mContext.getString(R.string.network_is_not_avaiable),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 
	 * @return true if network avaiable and false if network is not avaiable
	 */
	public boolean checkIsNetwork() {
		boolean check = true;
		// A false result always comes with the toast, so callers don't show their own error.
		if (!Utils.isNetworkAvailable(mContext)) {
			onErrorNetwork();
			check = false;
		} 
		return check;
	}
}
