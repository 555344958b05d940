/*
 * Hosts the app's screens in one fragment container beside a slide-out menu drawer. onCreate
 * builds the menu view and its controller, starts push setup, shows the lesson list as the root
 * fragment, attaches the drawer toggle and then opens a URL passed in the launching intent. Menu
 * clicks swap in the download or hot-apps fragments on the back stack, and back presses from the
 * detail or download screens set a flag that others read through getIsBack. The activity also
 * carries the current lesson id between screens and lets fragments lock or unlock the drawer.
 */
package com.altefen.voaenglish;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.altefen.voaenglish.controller.DetailLessonController;
import com.altefen.voaenglish.controller.MainSlideMenuController;
import com.altefen.voaenglish.controller.PushGCMController;
import com.altefen.voaenglish.fragments.GetDetailLessionFragment;
import com.altefen.voaenglish.fragments.GetListDownloadFragment;
import com.altefen.voaenglish.fragments.GetListHotAppsFragment;
import com.altefen.voaenglish.fragments.GetListLessonsFragment;
import com.altefen.voaenglish.utils.CommonUtils;
import com.altefen.voaenglish.views.MainSlideMenuView;

public class MainActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {
	public static final String GCM_URL = "GCM_URL";
	public Toolbar mToolBar;
	@SuppressWarnings("deprecation")
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private MainSlideMenuView mMenuView;
	private MainSlideMenuController mMenuController;
	private PushGCMController mPushController;
	private boolean isBackToList = false;
	private String mLessonId = null;
	private String mOfferUrl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews must run first: it creates mMenuController and mMenuView, which the next line
		// and configureDrawer use.
		setupViews();
		mMenuController.setItemListViewListener(this);
		// The first fragment is not put on the back stack, so pressing back from it leaves the
		// activity.
		switchFragment(false, GetListLessonsFragment.newInstance());
		configureDrawer();
		getIntentExtra();
	}
	
	private void getIntentExtra() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mOfferUrl = data.getString(GCM_URL);
			// TextUtils.isEmpty treats a missing extra (null) and an empty string alike, so only a
			// non-empty URL is opened through ACTION_VIEW.
			if (!TextUtils.isEmpty(mOfferUrl)) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mOfferUrl));
				startActivity(browserIntent);
			}
		}
	}
	
	private void setupViews() {
		mMenuView = (MainSlideMenuView) findViewById(R.id.drawer);
		mMenuView.setDrawerShadow(R.color.light_blue_A700, Gravity.START);
		mMenuController = new MainSlideMenuController(this, mMenuView);
		
		mMenuController.showSlideMenu();
		
		mPushController = new PushGCMController(this);
		mPushController.setupGCM();
		
		mMenuController.checkVersionCode();
	}
	
	public void setSelectionPositionListView(int position) {
		if (mMenuController != null) {
			mMenuController.setSelectionPositionListView(position);
		}
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.activity_main;
	}
	
	public void setIsBack(boolean isBack) {
		this.isBackToList = isBack;
	}
	
	public boolean getIsBack() {
		return this.isBackToList;
	}
	
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Leaving the lesson detail or the download list sets isBackToList to true before the
		// default back handling runs; leaving the detail also calls onDestroyMedia on a newly
		// built DetailLessonController.
		if (fragment instanceof GetDetailLessionFragment) {
			setIsBack(true);
			DetailLessonController detailController = new DetailLessonController(this);
			detailController.onDestroyMedia();
		}
		if (fragment instanceof GetListDownloadFragment) {
			setIsBack(true);
		}
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	private void configureDrawer() {
		mDrawerLayout = mMenuView.getDrawerLayout();
		// Invalidating the options menu on both open and close makes it be rebuilt at every drawer
		// change.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_closed) {
			public void onDrawerClosed(View view) {
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle only gets the item while the left drawer is unlocked; once a fragment has
		// locked it, the home press falls through to the default handling.
		int lockMode = mMenuView.getDrawerLockMode(Gravity.LEFT);
		if ((lockMode == DrawerLayout.LOCK_MODE_UNLOCKED) && mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	public void lockDrawerLayout() {
		// Locked closed: the drawer neither opens by swipe nor by the toolbar's home button.
		mMenuView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void unLockDrawerLayout() {
		mMenuView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		// Re-syncing restores the toggle icon after the drawer is unlocked; the toggle shows it
		// only while home-as-up is on.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawerToggle.syncState();
	}
	
	private void closeDrawerLayout() {
		mMenuView.closeDrawer(Gravity.LEFT);
	}
	
	private void openDrawerLayout() {
		mMenuView.openDrawer(Gravity.LEFT);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the toggle icon with the drawer state after restoration; mDrawerToggle must
		// already exist, which configureDrawer in onCreate ensures.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private void switchFragment(boolean isBackStack, Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, fragment);
		// Only menu-driven screens are pushed, so back returns to the previous fragment.
		if (isBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}
	
	public void setLessonId(String lessonId) {
		// A null or empty id is ignored, keeping the previous one.
		if (!TextUtils.isEmpty(lessonId)) {
			mLessonId = lessonId;
		}
	}
	
	public String getLessonId() {
		return mLessonId;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 shows downloads and 1 shows hot apps, both on the back stack; 2 marks that
		// row selected in the menu and hands off to CommonUtils.linkGooglePlay; any other position
		// does nothing.
		switch (position) {
		case 0:
			switchFragment(true, GetListDownloadFragment.newInstance());
			closeDrawerLayout();
			break;

		case 1:
			closeDrawerLayout();
			switchFragment(true, GetListHotAppsFragment.newInstance());
			break;
			
		case 2:
			closeDrawerLayout();
			mMenuController.setSelectionPositionListView(position);
			CommonUtils.linkGooglePlay(this);
			break;

		default:
			break;
		}
	}
}
