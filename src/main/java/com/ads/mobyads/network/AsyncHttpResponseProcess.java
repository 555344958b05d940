package com.ads.mobyads.network;

import android.app.ProgressDialog;
import android.content.Context;
import java.net.HttpURLConnection;

/**
 * Turns a finished request into success (status 200) or failure with its status code; shows a
 * progress dialog while the request runs when asked to.
 */
public abstract class AsyncHttpResponseProcess implements AsyncHttpResponseListener {
	private Context mContext;
	private boolean mIsShowDialog;
	private ProgressDialog mDialog;

	public AsyncHttpResponseProcess(Context context, boolean isShowDialog) {
		mContext = context;
		mIsShowDialog = isShowDialog;
	}

	@Override
	public void before() {
		if (mIsShowDialog) {
			mDialog = new ProgressDialog(mContext);
			// It cannot be cancelled, so it stays up until after() dismisses it.
			mDialog.setCancelable(false);
			mDialog.show();
		}
	}

	@Override
	public void after(int statuscode, String resString) {
		if (mDialog != null) {
			mDialog.dismiss();
			// Cleared so a second after() call does not dismiss it again.
			mDialog = null;
		}
		// Any other status counts as failure, including -1 and the other 2xx codes.
		if (statuscode == HttpURLConnection.HTTP_OK) {
			processIfResponseSuccess(resString);
		} else {
			processIfResponseFailWithCode(statuscode, resString);
		}
	}

	public abstract void processIfResponseSuccess(String response);

	public abstract void processIfResponseFailWithCode(int statusCode, String resString);
}
