/*
 * Shows one spinner progress dialog at a time and closes it after thirty seconds, using static
 * fields, so every instance shares the same dialog, timer and pending task. showDialogTimeout
 * drops any pending timeout, schedules a new one on the shared Timer, then replaces any open
 * dialog with a fresh one.
 */
package com.altefen.voaenglish.utils;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class CustomShowDialog {

	private static Timer mTimer = new Timer();

	/**
	 * Static, so a dialog shown through one instance can be cancelled through any other.
	 */
	private static ProgressDialog mDialog;

	private static MyTask mTask;

	private Context mContext;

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
		// Fires once, thirty seconds on; a new dialog drops the pending task of the one it replaces.
		if (mTask != null) {
			mTask.cancel();
		}
		mTask = new MyTask();
		mTimer.schedule(mTask, TIME_OUT);
		showDialog(mContext, notify, msgNotify);
	}

	public void cancelDialog() {
		if (mDialog != null)
			mDialog.cancel();
	}

	private void showDialog(Context context, String notify, String msgNotify) {
		if (mDialog != null) {
			cancelDialog();
			mDialog = null;
		}
		mDialog = new ProgressDialog(context);
		mDialog.setTitle(notify);
		mDialog.setMessage(msgNotify);
		// With back-key cancelling off, the dialog closes only through cancelDialog or the timeout
		// task.
		mDialog.setCancelable(false);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.show();
	}

}
