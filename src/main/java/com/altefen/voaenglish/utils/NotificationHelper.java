/*
 * Shows one ongoing progress notification under a fixed id, updates its percentage at most once
 * every three seconds, and removes it. sendNotification must run first, since it creates the
 * builder that updateNotification reuses and sets the time the throttle counts from.
 */
package com.altefen.voaenglish.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.altefen.voaenglish.R;

public class NotificationHelper {
	/**
	 * In milliseconds.
	 */
	private static final int UPDATE_INTERVAL = 3000;
	private int NOTIFICATION_ID = 1;
	private NotificationManager mManager;
	private NotificationCompat.Builder mNotification;
	@SuppressWarnings("deprecation")
	private Notification mNotify;
	private Context mContext;
	/**
	 * Stays -1 until sendNotification runs, then holds the time of the last notification shown.
	 */
	private long mLastUpdateTime = -1;

	public NotificationHelper(Context context) {
		super();
		this.mContext = context;
		this.mManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@SuppressWarnings("deprecation")
	public void sendNotification(String title, String detail) {
		mNotification = new NotificationCompat.Builder(mContext)
				.setWhen(System.currentTimeMillis()).setContentText(detail)
				.setContentTitle(title).setAutoCancel(false)
				.setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotification.setProgress(100, 0, false);
		mNotify = mNotification.build();
		mManager.notify(NOTIFICATION_ID, mNotify);
		mLastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Passes only when more than 3000 ms have passed since the last pass or send, and then marks
	 * now; after a send at t=0, a call at 2000 fails and one at 3500 passes.
	 */
	private boolean checkUpdateInterval() {
		long now = System.currentTimeMillis();
		if (now - mLastUpdateTime > UPDATE_INTERVAL) {
			mLastUpdateTime = now;
			return true;
		}
		return false;
	}

	/**
	 * Calls inside the interval are dropped, not queued, and percent is on a scale of 100.
	 */
	public void updateNotification(int percent) {
		if (checkUpdateInterval()) {
			mNotification.setProgress(100, percent, false);
			mManager.notify(NOTIFICATION_ID, mNotification.build());
		}
	}

	public void clearNotification() {
		// mNotify is set only by sendNotification, so before any send this does nothing.
		if (mNotify != null) {
			mManager.cancel(NOTIFICATION_ID);
		}
	}
}
