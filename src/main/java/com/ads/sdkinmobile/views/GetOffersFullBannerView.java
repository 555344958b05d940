/*
 * Wraps a full-screen offer layout holding a list of offers, a web view, a progress bar and a
 * close icon. Callers set the list's adapter and item clicks, flip the list or the web view
 * between VISIBLE and GONE, and fetch the web view or progress bar to drive themselves. Each
 * method re-finds its view by id, so the fields only cache the last lookup and the calls can come
 * in any order.
 */
package com.ads.sdkinmobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ads.mobyads.R;

public class GetOffersFullBannerView extends LinearLayout {
	private ImageView mClose;
	private ListView mLvOffers;

	public GetOffersFullBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	public void setItemListener(AdapterView.OnItemClickListener listener) {
		mLvOffers = (ListView) findViewById(R.id.lv_get_offers);
		mLvOffers.setOnItemClickListener(listener);
 	}
	
	public void setAdapter(ListAdapter adapter) {
		mLvOffers = (ListView) findViewById(R.id.lv_get_offers);
		mLvOffers.setAdapter(adapter);
	}
    
    public void setOnClickCloseFullBanner(OnClickListener listener) {
    	mClose = (ImageView)findViewById(R.id.dialog_full_banner_close);
    	mClose.setOnClickListener(listener);
    }
    
    public void setShowHideListViewOffers(boolean isShow) {
    	mLvOffers = (ListView) findViewById(R.id.lv_get_offers);
    	if(isShow) {
    		mLvOffers.setVisibility(VISIBLE);
    	} else {
    		mLvOffers.setVisibility(GONE);
    	}
    }
    
    /**
     * Returns the WebView after setting its visibility, so callers can load content into it in the
     * same step.
     */
    public WebView setShowHideWebView(boolean isShow) {
    	WebView myWebView = (WebView) findViewById(R.id.wv_content);
    	if(isShow) {
    		myWebView.setVisibility(VISIBLE);
    	} else {
    		myWebView.setVisibility(GONE);
    	}
    	return myWebView;
    }
    
    public ProgressBar getProgressBarView() {
    	return (ProgressBar) findViewById(R.id.loadingBar);
    }
	
}
