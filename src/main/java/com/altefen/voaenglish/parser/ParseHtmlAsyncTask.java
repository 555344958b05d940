/*
 * Fetches a web page with Jsoup on a background thread and selects elements with a CSS query. The
 * src attribute of the selection is then passed to a GetLinkMp3Callback in onPostExecute. execute
 * must receive the page URL first and the selector second.
 */
package com.altefen.voaenglish.parser;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * AsyncTask được sử dụng để parse HTML
 */
public class ParseHtmlAsyncTask extends AsyncTask<String, Void, String> {
	private Context _context;
	private Elements link;
	private ProgressDialog Dialog;
    private String tag, urltask, text = "";
    private GetLinkMp3Callback mLinkMp3Callback;
    private Button btnPlay;
    
	/**
	 * Constructor
	 * 
	 * @param _context
	 * @param btnPlay
	 * @param mDownloadCallback
	 */
	public ParseHtmlAsyncTask(Context _context, Button btnPlay,GetLinkMp3Callback mDownloadCallback) {
		this._context = _context;
		this.mLinkMp3Callback = mDownloadCallback;
		this.btnPlay = btnPlay;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... args) {
		try {
			
			urltask = args[0];
			
			// At least two arguments are required: the page URL, then the CSS selector.
			tag = args[1];
			Document doc = Jsoup
					.connect(urltask)
					.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0")
					.referrer("http://www.google.com").timeout(30 * 1000)
					.get();
			link = doc.select(tag);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if(link != null){
			// Elements.attr returns the value from the first matched element that has the
			// attribute, or an empty string when none does. With no match, onSuccess is still
			// called, with "".
			return link.attr("src");
		}else{
			return null;
		}
	}

	@Override
	protected void onPostExecute(final String src) {
		super.onPostExecute(src);
		// A null src comes from the IOException path.
		if (src != null) {
			mLinkMp3Callback.onSuccess(src);
		} else {
			mLinkMp3Callback.onFailture();
		}
	}
}
