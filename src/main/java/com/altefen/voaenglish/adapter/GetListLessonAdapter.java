/*
 * Turns a list of RSSFeed lessons into list rows showing the title, a formatted publish date and
 * an image loaded from the feed's image link.
 */
package com.altefen.voaenglish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altefen.voaenglish.R;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.ads.mobyads.utils.ImageUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GetListLessonAdapter extends BaseAdapter {
	private List<RSSFeed> rssFeedLst;
	private Context mContext;

	public GetListLessonAdapter(Context context, List<RSSFeed> rssFeedLst) {
		this.rssFeedLst = rssFeedLst;
		this.mContext = context;
	}

	/**
	 * The row count is the list size, so the list must not be null.
	 */
	public int getCount() {
		return rssFeedLst.size();
	}

	@Override
	public Object getItem(int position) {
		return rssFeedLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RssHolder rssHolder;
		if (convertView == null) {
			// Inflating once and keeping the views in an RssHolder on the tag lets recycled rows
			// skip the id lookups.
			convertView = View.inflate(mContext, R.layout.fragment_get_item_lv_lesson, null);
			rssHolder = new RssHolder();
			rssHolder.rssTitleView = (TextView) convertView.findViewById(R.id.feed_text);
			rssHolder.rssPubDate = (TextView) convertView.findViewById(R.id.feed_updatetime);
			rssHolder.image = (ImageView) convertView.findViewById(R.id.feed_image);
			
			convertView.setTag(rssHolder);
		} else {
			rssHolder = (RssHolder) convertView.getTag();
		}
		RSSFeed rssFeed = rssFeedLst.get(position);
		rssHolder.rssTitleView.setText(rssFeed.getTitle());
		// pub date is in seconds
		SimpleDateFormat formatDate = new SimpleDateFormat("EEE, dd MMM yyyy",
				Locale.US);
		// The 1000L makes the product long: 1,500,000,000 seconds becomes 1,500,000,000,000
		// milliseconds, far past the int limit of about 2.1 billion.
		Date date = new Date(rssFeed.getPubDate() * 1000L);
		String dateText = formatDate.format(date);
		rssHolder.rssPubDate.setText(dateText);
		
		String imgLink = rssFeed.getImgLink();
		ImageUtility.loadBitmapFromUrl(mContext, imgLink, rssHolder.image);
		return convertView;
	}

	static class RssHolder {
		public TextView rssTitleView;
		public TextView rssPubDate;
		public ImageView image;
		public ImageView icDownload;
	}

}
