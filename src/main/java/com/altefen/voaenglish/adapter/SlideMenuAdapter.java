/*
 * Renders the slide menu's MenuItem titles, styling each with UiUtil.setFontDroidRobotoRegular,
 * and highlights at most one selected row. setSelection changes the selected position and redraws
 * the list; getView then gives that row the selector_press background and clears it from all the
 * others.
 */
package com.altefen.voaenglish.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altefen.voaenglish.R;
import com.altefen.voaenglish.models.entities.MenuItem;
import com.altefen.voaenglish.utils.UiUtil;

import java.util.List;

public class SlideMenuAdapter extends ArrayAdapter<MenuItem> {
	private List<MenuItem> mListMenus;
	private Context mContext;
    private static final int NOT_SELECTED = -1;
    private int selectedPos = NOT_SELECTED;

	public SlideMenuAdapter(Context context, int textViewResourceId, List<MenuItem> menus) {
		super(context, textViewResourceId, menus);
		this.mListMenus = menus;
		this.mContext = context;
	}

	/**
	 * Selection toggles: with nothing selected (-1), setSelection(2) selects row 2, calling it
	 * again with 2 clears it back to -1, and setSelection(1) instead moves the highlight to row 1.
	 */
	public void setSelection(int position) {
        if(selectedPos == position) {
              selectedPos = NOT_SELECTED;
        } else {
              selectedPos = position;
        }
        notifyDataSetChanged();
  }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RssHolder rssHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_main_item_lv_slidemenu, null);
			rssHolder = new RssHolder();
			rssHolder.title = (TextView) convertView.findViewById(R.id.act_main_tv_title_slidemenu);
			rssHolder.llActItemSlidemenu = (LinearLayout) convertView.findViewById(R.id.ll_act_item_slide_menu);
			convertView.setTag(rssHolder);
		} else {
			rssHolder = (RssHolder) convertView.getTag();
		}
		MenuItem menuItem = mListMenus.get(position);
		UiUtil.setFontDroidRobotoRegular(mContext, rssHolder.title);
		rssHolder.title.setText(menuItem.getTitle());
		if (position == selectedPos) {
			rssHolder.llActItemSlidemenu.setBackgroundResource(R.drawable.selector_press);
		} else {
			rssHolder.llActItemSlidemenu.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}

	public static class RssHolder {
		public TextView title;
		public LinearLayout llActItemSlidemenu;
	}

	
}
