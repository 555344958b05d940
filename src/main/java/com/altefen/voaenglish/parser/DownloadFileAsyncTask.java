package com.altefen.voaenglish.parser;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.altefen.voaenglish.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads args[0] to the external storage root, showing progress in an ongoing notification and
 * reporting through DownloadMp3Callback on the UI thread.
 */
public class DownloadFileAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private Activity _context;
	private DownloadMp3Callback mDownloadCallback;
	private String mTitle;
	/**
	 * Fixed id, so concurrent downloads share and overwrite one notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	private NotificationCompat.Builder mNotification;
	private NotificationManager mManager;

	private ProgressDialog Dialog;

	public DownloadFileAsyncTask(Activity _context, DownloadMp3Callback mDownloadCallback,String title) {
		this._context = _context;
		this.mDownloadCallback = mDownloadCallback;
		this.mTitle = title;

	}

	// can use UI thread here

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The builder and manager are created here; onProgressUpdate and onPostExecute depend on
		// them existing.
		showNotification();
	}

	// automatically done on worker thread (separate from UI thread)

	@Override
	protected Boolean doInBackground(final String... args) {

		try {
			URL url = new URL(args[0]);
			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you can show a tipical 0-100%
			// progress bar
			int lengthOfFile = connection.getContentLength();
			// downlod the file
			InputStream input = new BufferedInputStream(connection.getInputStream());
			String[] parts = args[0].split("/");
			// The file name is the last path segment of the URL, query string included; an
			// existing file of that name is overwritten.
			String urlid = parts[parts.length - 1];
			String storeLocation = Environment.getExternalStorageDirectory()
							.getPath() + "/"+urlid;
			Log.d("Download Location", "=" + storeLocation);
			OutputStream output = new FileOutputStream(storeLocation);
			byte data[] = new byte[1024];

			long total = 0;

			int count;

			// Progress is total*100/length, e.g. 512 of 2048 bytes gives 25; with no length
			// (getContentLength -1) or a length of 0 no progress is published.
			while ((count = input.read(data)) != -1) {

				total += count;

				// publishing the progress....

				// After this onProgressUpdate will be called

				if (lengthOfFile > 0) {
					publishProgress((int) ((total * 100) / lengthOfFile));
				}

				// writing data to file

				output.write(data, 0, count);

			}

			// flushing output

			output.flush();

			// closing streams

			output.close();

			input.close();

			// Streams are closed only on this path; an exception leaves them open and returns
			// false.
			return true;

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;

	}

	// can use UI thread here

	protected void onProgressUpdate(final Integer... values) {

		super.onProgressUpdate(values);

		// updating progress bar value
		mNotification.setProgress(100, values[0], false);
		Notification notice = mNotification.build();
		mManager.notify(NOTIFICATION_ID, notice);

	}

	// can use UI thread here

	@Override
	protected void onPostExecute(final Boolean result) {

		super.onPostExecute(result);

		// Clears the progress bar before the notification is cancelled below in either branch.
		mNotification.setProgress(0, 0, false);
		Notification notice = mNotification.build();
		mManager.notify(NOTIFICATION_ID, notice);
		if (result) {
			mDownloadCallback.onDownloadSuccess();
			cancelNotification();
		} else {
			mDownloadCallback.onDownloadFailture();
			cancelNotification();
		}

	}

	private void showNotification() {
		mManager = (NotificationManager) _context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification = new NotificationCompat.Builder(_context)
				.setWhen(System.currentTimeMillis())
				.setContentText(mTitle)
				.setContentTitle(_context.getString(R.string.app_name))
				.setAutoCancel(false).setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher);
		mNotification.setProgress(100, 0, false);
		Notification notice = mNotification.build();
		mManager.notify(NOTIFICATION_ID, notice);

	}

	private void cancelNotification() {
		mManager.cancel(NOTIFICATION_ID);
	}

}
