/*
 * Feeds a list of OfferInfor items into a list view, one row per offer, showing its name, its
 * description and an image loaded from its image URL.
 */
package com.altefen.voaenglish.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.mobyads.model.entities.OfferInfor;
import com.altefen.voaenglish.R;
import com.ads.mobyads.utils.ImageUtility;

import java.util.List;

public class GetListHotAppsAdapter extends BaseAdapter {
	private Context context;
	private List<OfferInfor> offers;

	/**
	 * The context must be an Activity, since getView casts it to inflate rows; the list is kept by
	 * reference, so later changes to it show once the adapter is notified.
	 */
	public GetListHotAppsAdapter(Context context, List<OfferInfor> objects) {
		this.context = context;
		this.offers = objects;
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	public Object getItem(int position) {
		return offers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolderItem viewHolder;
		// A new row is inflated and its three views are cached in a holder on the tag; a recycled
		// row reuses that holder and skips the lookups.
		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.fragment_get_item_lv_hot_apps, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_offerName);
			viewHolder.tvDescription = (TextView) convertView
					.findViewById(R.id.tv_offerDescription);
			viewHolder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_offerImage);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		OfferInfor offer = offers.get(position);
		// A null entry skips binding, so a recycled row keeps the content it last showed.
		if (offer != null) {
			viewHolder.tvName.setText(offer.getName());
			viewHolder.tvDescription.setText(offer.getDescription());
			ImageUtility.loadBitmapFromUrl(context, offer.getImages(), viewHolder.ivImage);
		}
		return convertView;
	}

	static class ViewHolderItem {
		TextView tvName;
		TextView tvDescription;
		ImageView ivImage;
		TextView price;
		EditText etInput;
		Button btnAdd;
	}

}
