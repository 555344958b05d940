/*
 * Wraps a small offer banner whose child views already sit inside this layout: callers pass an
 * OfferInfor to fill the image and description, and attach click listeners to the download button,
 * close icon and image. Every method looks its child up by id on each call, so none may run before
 * the children exist, and the calls can come in any order.
 */
package com.ads.sdkinmobile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.mobyads.R;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.mobyads.utils.ImageUtility;

public class GetOfferSmallBannerView extends LinearLayout {
	private Context mContext;
	public GetOfferSmallBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public void setImageSmallBanner(OfferInfor infor) {
    	ImageView ivSmallBanner = (ImageView)findViewById(R.id.iv_small_banner);
    	if(infor != null) {
    		// Prefers the large image URL; an empty or null one falls back to getImages. A null
    		// infor leaves the image unchanged.
    		if (!TextUtils.isEmpty(infor.getLargeImages())) {
    			ImageUtility.loadBitmapFromUrl(mContext, infor.getLargeImages(), ivSmallBanner);
    		} else {
    			ImageUtility.loadBitmapFromUrl(mContext, infor.getImages(), ivSmallBanner);
    		}
    	}
    }
    
    public void setDescriptionSmallBanner(OfferInfor infor) {
    	TextView tvDescription = (TextView) findViewById(R.id.tv_description_small_banner);
    	if(infor != null) {
    		tvDescription.setText(infor.getDescription());
    	}
    }
    
    public void setOnClickButtonDownload(OnClickListener listener) {
    	Button btnDownload = (Button) findViewById(R.id.btn_download_small_banner);
    	btnDownload.setOnClickListener(listener);
    }
    
    public void onClickCloseSmallBanner(OnClickListener listener) {
    	ImageView mClose = (ImageView) findViewById(R.id.small_banner_close);
    	mClose.setOnClickListener(listener);
    }
    
    public void setOnClickImageBanner(OnClickListener listener) {
    	ImageView ivSmallBanner = (ImageView)findViewById(R.id.iv_small_banner);
    	ivSmallBanner.setOnClickListener(listener);
	}
}
