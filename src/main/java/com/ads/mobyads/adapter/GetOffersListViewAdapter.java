/*
 * Renders each offer as a list row showing its name, description and image. Rows are recycled
 * through a holder kept in each row's tag, so child views are looked up once per inflated row.
 * Images load from the offer's URL through ImageUtility.
 */
package com.ads.mobyads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.mobyads.R;
import com.ads.mobyads.model.entities.OfferInfor;
import com.ads.mobyads.utils.ImageUtility;

import java.util.List;

public class GetOffersListViewAdapter extends ArrayAdapter<OfferInfor> {
	/**
	 * Must be an Activity: getView casts it to get the layout inflater.
	 */
	private Context context;
	private List<OfferInfor> offers;

	public GetOffersListViewAdapter(Context context, int textViewResourceId,
			List<OfferInfor> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		// The same list handed to ArrayAdapter; getView reads offers from it by position.
		this.offers = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		View view = convertView;
		// A null convertView means there is no row to recycle. One is inflated and its child views
		// are cached in a new holder.
		if (view == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			view = inflater.inflate(R.layout.get_offers_item_listview, null);
			viewHolder = new ViewHolderItem();
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_offerName);
			viewHolder.tvDescription = (TextView) view
					.findViewById(R.id.tv_offerDescription);

			viewHolder.ivImage = (ImageView) view
					.findViewById(R.id.iv_offerImage);
			view.setTag(viewHolder);

		} else {
			// A recycled row already carries the holder stored when it was first inflated.
			viewHolder = (ViewHolderItem) convertView.getTag();

		}
		OfferInfor offer = offers.get(position);
		// A null entry leaves the recycled row showing whatever offer it last displayed.
		if (offer != null) {
			viewHolder.tvName.setText(offer.getName());
			viewHolder.tvDescription.setText(offer.getDescription());
			ImageUtility.loadBitmapFromUrl(context, offer.getImages(),
					viewHolder.ivImage);
		}
		return view;

	}

	static class ViewHolderItem {
		TextView tvName;
		TextView tvDescription;

		ImageView ivImage;
	}

}
