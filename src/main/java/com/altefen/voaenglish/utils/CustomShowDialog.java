package com.altefen.voaenglish.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class CustomShowDialog {

	private static Timer mTimer = new Timer();

	private static ProgressDialog mDialog;

	private Context mContext;

	/**
	 * Milliseconds; 30000 is thirty seconds.
	 */
	private static final long TIME_OUT = 30000;

	// Cancels the shared dialog whenever the timer fires.
	static class MyTask extends TimerTask {
		@Override
		public void run() {
			if (mDialog != null) {
				mDialog.cancel();
			}
		}
	}

	public CustomShowDialog(Context context) {
		super();
		this.mContext = context;
	}

	public void showDialogTimeout(String notify, String msgNotify) {
		MyTask task = new MyTask();
		// Delay 0 fires the task at once, before showDialog runs, then every 30 seconds; each call
		// adds another repeating task to the one shared timer.
		mTimer.schedule(task, 0, TIME_OUT);
		showDialog(mContext, notify, msgNotify);
	}

	public void cancelDialog() {
		if (mDialog != null)
			mDialog.cancel();
	}

	/**
	 * Only one dialog exists across all instances, so a new one always replaces and cancels the
	 * previous.
	 */
	private void showDialog(Context context, String notify, String msgNotify) {
		if (mDialog != null) {
			cancelDialog();
			mDialog = null;
		}
		mDialog = new ProgressDialog(context);
		mDialog.setTitle(notify);
		mDialog.setMessage(msgNotify);
		// Not cancelable by the user; only cancelDialog or the timer task closes it.
		mDialog.setCancelable(false);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.show();
	}

}
