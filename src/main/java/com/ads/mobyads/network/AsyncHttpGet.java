/*
 * Runs one HTTP request on a background thread and hands its status and body to a listener on the
 * UI thread. onPreExecute calls before(); doInBackground opens the connection, lets sendBody write
 * a body, then reads the status and the stream; onPostExecute calls after(). The status code is a
 * field shared by the background and UI steps. Subclasses change the request only through
 * sendBody.
 */
package com.ads.mobyads.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the URL given to execute off the UI thread and reports the status code and body to the
 * listener; a request that gets no answer reports status -1.
 */
public class AsyncHttpGet extends AsyncTask<String, Void, String> {
	private AsyncHttpResponseListener mListener;
	/**
	 * Stays -1 until a response arrives, so the listener sees -1 when no response arrives.
	 */
	private int mStatusCode = -1;

	public AsyncHttpGet(Context context, AsyncHttpResponseListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		mListener.before();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urls[0])
					.openConnection();
			connection.setConnectTimeout(WebServiceConfig.NETWORK_TIME_OUT);
			connection.setReadTimeout(WebServiceConfig.NETWORK_TIME_OUT);
			// Must run before getResponseCode, which sends the request; a subclass that writes a
			// body after that point would fail.
			sendBody(connection);
			mStatusCode = connection.getResponseCode();
			// Status 400 and above is read from the error stream, so the listener gets the
			// server's error body and not an exception.
			InputStream input = mStatusCode < HttpURLConnection.HTTP_BAD_REQUEST ? connection
					.getInputStream() : connection.getErrorStream();
			return input == null ? "" : readAll(input);
		} catch (IOException e) {
			e.printStackTrace();
			// Reset here so a failure after the status was read still reports -1, with a null
			// body.
			mStatusCode = -1;
			return null;
		}
	}

	/**
	 * A GET sends no body.
	 */
	protected void sendBody(HttpURLConnection connection) throws IOException {
	}

	@Override
	protected void onPostExecute(String response) {
		mListener.after(mStatusCode, response);
	}

	private static String readAll(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
		} finally {
			input.close();
		}
		// The whole body is buffered in memory and decoded as UTF-8 whatever charset the server
		// declares.
		return output.toString("UTF-8");
	}
}
