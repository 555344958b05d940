/*
 * A DrawerLayout subclass for the main screen that returns its menu ListView, drawer and toolbar,
 * and sets the menu's adapter and item click listener. Each method repeats its findViewById
 * lookup, so a result reflects the children present at that moment.
 */
package com.altefen.voaenglish.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altefen.voaenglish.R;

public class MainSlideMenuView extends DrawerLayout {
	private Toolbar mToolBar;
	private DrawerLayout mDrawerLayout;
	private ListView mLvMenu;
	@SuppressWarnings("unused")
	private FrameLayout mFrameLayout;
	@SuppressWarnings("unused")
	private ActionBarDrawerToggle mDrawerToggle;

	public MainSlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setItemListener(AdapterView.OnItemClickListener listener) {
		mLvMenu = (ListView) this.findViewById(R.id.main_lv_menu);
		mLvMenu.setOnItemClickListener(listener);
	}
	
	public void setAdapter(ListAdapter adapter) {
		mLvMenu = (ListView) this.findViewById(R.id.main_lv_menu);
		mLvMenu.setAdapter(adapter);
	}
	
	/**
	 * findViewById also checks this view itself. It returns this instance if its own id is drawer,
	 * otherwise a descendant with that id, or null if no view has it.
	 */
	public DrawerLayout getDrawerLayout() {
		mDrawerLayout = (DrawerLayout)this.findViewById(R.id.drawer);
		return mDrawerLayout;
	}
	
	public ListView getListView() {
		mLvMenu = (ListView) this.findViewById(R.id.main_lv_menu);
		return mLvMenu;
	}
	
	/**
	 * Returns null when no child has the main toolbar id; the toolbar is only returned here, not
	 * installed as an action bar.
	 */
	public Toolbar getMainToolBar() {
		mToolBar = (Toolbar) this.findViewById(R.id.main_toolbar);
		return mToolBar;
	}
}
