/*
 * Turns the GET task into a form POST by overriding sendBody: the pairs are URL-encoded as
 * name=value joined by '&', and the byte length is fixed before the body is streamed.
 */
package com.ads.mobyads.network;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * POSTs the pairs form-encoded; with no pairs the body is empty.
 */
public class AsyncHttpPost extends AsyncHttpGet {
	private List<NameValuePair> mParams;

	public AsyncHttpPost(Context context, AsyncHttpResponseListener listener,
			List<NameValuePair> params) {
		super(context, listener);
		mParams = params;
	}

	@Override
	protected void sendBody(HttpURLConnection connection) throws IOException {
		StringBuilder body = new StringBuilder();
		if (mParams != null) {
			for (NameValuePair pair : mParams) {
				// The separator goes before every pair but the first.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value still sends its name, e.g. pairs ("a","x y") and ("b",null) give
				// "a=x+y&b=".
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty(WebServiceParam.HEADER_CONTENT_TYPE,
				WebServiceParam.HEADER_CONTENT_TYPE_HTML);
		// Uses the byte count, not the character count, so non-ASCII text keeps the declared
		// length right; it must be set before getOutputStream.
		connection.setFixedLengthStreamingMode(bytes.length);
		OutputStream output = connection.getOutputStream();
		try {
			output.write(bytes);
		} finally {
			output.close();
		}
	}
}
