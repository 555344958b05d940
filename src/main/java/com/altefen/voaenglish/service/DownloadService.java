/*
 * Downloads one audio file per intent into external storage under Constants.SAVE_PATH and reports
 * the outcome. onHandleIntent copies the intent's "content", "url" and "receiver" extras into
 * fields and starts a DownloadTask, which checks storage, streams the file and pushes percentages
 * to NotificationHelper. It then sends UPDATE_PROGRESS with a "progress" of DOWNLOAD_COMPLETE or
 * DOWNLOAD_FAILURE to the receiver.
 */
package com.altefen.voaenglish.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.altefen.voaenglish.R;
import com.altefen.voaenglish.utils.Constants;
import com.altefen.voaenglish.utils.NotificationHelper;
import com.altefen.voaenglish.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Each intent starts an AsyncTask from the service's worker thread, so onHandleIntent returns at
 * once and intents are not serialised; each task keeps its own intent's values.
 */
public class DownloadService extends IntentService {

	/**
	 * Status codes passed from doInBackground to onPostExecute. showErrorMessage maps the first
	 * three to their own messages; any other value keeps the generic error text.
	 */
	public final int NO_AVAIL_DISK = 1;// sd card not available
	public final int NO_ENOUGH_SPACE = 2;// sd card hasn't enough space
	public final int DOWNLOAD_ERROR = 3;
	public final int STATUS_UNKOWN = 4;
	public static final int DOWNLOAD_COMPLETE = 5;
	public final int PRE_CONDITION_OK = 6;
	/**
	 * Sent under the "progress" key for every status other than DOWNLOAD_COMPLETE.
	 */
	public final int DOWNLOAD_FAILURE = -1;

	private ResultReceiver mReceiver;
	private Context mContext;
	private NotificationHelper mNotificationHelper;
	private String mContent;
	/**
	 * Result code used for every send to the ResultReceiver, on both success and failure.
	 */
	public static final int UPDATE_PROGRESS = 8344;
	private String urlToDownload;
	private static final int DOWNLOAD_TIMEOUT = 30000;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		mNotificationHelper = new NotificationHelper(mContext);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mContent = intent.getStringExtra("content");
		urlToDownload = intent.getStringExtra("url");
		mReceiver = intent.getParcelableExtra("receiver");
		// The task's field initialisers read the three fields set just above, so those assignments
		// must come before this construction.
		new DownloadTask().execute();
	}

	/**
	 * Only storage availability is checked, through Utilities.checkAndUpdatePath; free space is
	 * not measured here.
	 */
	private int checkPreConditionBeforeDownload() {
		if (!Utilities.checkAndUpdatePath()) {
			return NO_AVAIL_DISK;
		}
		return PRE_CONDITION_OK;
	}

	private void showToast(final int content) {
		Toast.makeText(getBaseContext(), content, Toast.LENGTH_SHORT).show();
	}

	private void showErrorMessage(Integer status) {
		int str = R.string.fragment_detail_lesson_download_error;
		switch (status) {
		case NO_AVAIL_DISK:
			str = R.string.fragment_detail_lesson_download_error_mount_sdcard;
			break;
		case NO_ENOUGH_SPACE:
			str = R.string.fragment_detail_lesson_download_error_space;
			break;
		case DOWNLOAD_ERROR:
			str = R.string.fragment_detail_lesson_download_error;
			break;
		default:
			break;
		}
		showToast(str);
	}

	public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
		// Taken from the intent when the task is made, so a later intent does not change a running
		// download.
		private final String mContent = DownloadService.this.mContent;
		private final String urlToDownload = DownloadService.this.urlToDownload;
		private final ResultReceiver mReceiver = DownloadService.this.mReceiver;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showToast(R.string.fragment_detail_lesson_download_begin);
			mNotificationHelper.sendNotification(
					mContext.getString(R.string.app_name), mContent);
		}

		@Override
		protected Integer doInBackground(Void... vs) {
			// When storage is unavailable, status stays NO_AVAIL_DISK and no connection is opened.
			int status = checkPreConditionBeforeDownload();
			if (status == PRE_CONDITION_OK) {
				try {
					downloadAudio();
					status = DOWNLOAD_COMPLETE;
				} catch (Exception e) {
					// Any exception from downloadAudio, such as a malformed URL, a network failure
					// or a failed file creation, becomes DOWNLOAD_ERROR.
					status = DOWNLOAD_ERROR;
					e.printStackTrace();
				}
			}
			return status;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// progress[0] is the 0 to 100 percentage published by downloadAudio.
			mNotificationHelper.updateNotification(progress[0]);

		}

		@Override
		protected void onPostExecute(Integer status) {
			super.onPostExecute(status);
			// Cleared in both outcomes, before the receiver is told the result.
			mNotificationHelper.clearNotification();
			if (status != DOWNLOAD_COMPLETE) {
				showErrorMessage(status);
				Bundle bundle = new Bundle();
				bundle.putInt("progress", DOWNLOAD_FAILURE);
				// mReceiver comes from the intent's "receiver" extra; if that extra is absent,
				// this call throws a NullPointerException.
				mReceiver.send(UPDATE_PROGRESS, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("progress", DOWNLOAD_COMPLETE);
				mReceiver.send(UPDATE_PROGRESS, bundle);
				
				Toast.makeText(mContext, getString(R.string.fragment_detail_lesson_download_succesful), Toast.LENGTH_SHORT).show();
			}
		}

		private void downloadAudio() throws Exception {
			int count;
			URL url = new URL(urlToDownload);
			URLConnection connection = url.openConnection();
			// Bounds each blocking read at 30 seconds; no connect timeout is set.
			connection.setReadTimeout(DOWNLOAD_TIMEOUT);
			// connection to url
			connection.connect();
			// this will be useful so that you can show a typical 0-100% progress
			// bar
			int fileLength = connection.getContentLength();
			// download the file
			InputStream input = new BufferedInputStream(connection.getInputStream());

			String[] urlSplit = urlToDownload.split("/");
			String urlId = urlSplit[urlSplit.length - 1];
			String storeLocation = Environment.getExternalStorageDirectory()
					.getPath() +Constants.SAVE_PATH + "/"+ urlId;
			Log.d("Download Location", "=" + storeLocation);
			OutputStream output = new FileOutputStream(storeLocation);
			byte data[] = new byte[2048];

			long total = 0;

			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing progress...
				// After this onProgressUpdate() will be called
				// Without a content length no percentage can be given.
				if (fileLength > 0) {
					// Float division keeps the fraction: 1024 of 4096 bytes gives 0.25 * 100 = 25.
					// Long division would give 0 until the last read.
					float per = ((float) total / fileLength) * 100;
					publishProgress((int) per);
				}

				// writing data to file
				output.write(data, 0, count);
			}

			// flushing output
			output.flush();

			// closing streams
			output.close();
			input.close();
		}
	}
}
