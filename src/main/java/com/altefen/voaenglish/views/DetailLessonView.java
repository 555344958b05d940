/*
 * Wraps the lesson detail screen's child views behind setters and getters for the audio player,
 * lesson text, loading indicator, toolbar and download button. Most methods look their child up
 * with findViewById when called and store it in a field. The children must already be attached
 * under this layout when a method runs, and a missing id makes the call throw a
 * NullPointerException. A few methods reuse a stored field instead: the SeekBar in
 * setSecondaryProgressView and setProgressMax, the download button in showHideDownloadButton, and
 * the lesson EditText in the translation and selection methods.
 */
package com.altefen.voaenglish.views;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.altefen.voaenglish.R;

public class DetailLessonView extends LinearLayout {
	private Button btnPlay;
	private TextView txtTotalDuration;
	private TextView txtCurrentDuration;
	private EditText txtContent;
	private SeekBar sbProgressSong;
	private LinearLayout mProgressLoading;
	private TextView tvLessonTitle;
	private Toolbar mDetailToolbar;
	private LinearLayout mGroupPlayer;
	private ImageView btnDownload;
	
	public DetailLessonView(Context context) {
		super(context);
		
		txtContent = (EditText)this.findViewById(R.id.txt_content_lesson);
	}

	public DetailLessonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayButton(View.OnClickListener listener) {
		btnPlay = (Button) this.findViewById(R.id.btnPlay);
		btnPlay.setOnClickListener(listener);
	}

	public void setCurrentDuration(String time) {
		txtCurrentDuration = (TextView) this
				.findViewById(R.id.txt_current_duration);
		txtCurrentDuration.setText(time);
	}

	public void setTotalDuration(String time) {
		txtTotalDuration = (TextView) this
				.findViewById(R.id.txt_total_duration);
		txtTotalDuration.setText(time);
	}

	public void setContentLesson(String content) {
		txtContent = (EditText) this.findViewById(R.id.txt_content_lesson);
		// A null or empty string leaves the previous text in place rather than clearing it.
		if(!TextUtils.isEmpty(content))
			txtContent.setText(content);
	}
	
	public void setProgressView(int progress) {
		sbProgressSong = (SeekBar) this.findViewById(R.id.sb_progress_song);
		sbProgressSong.setProgress(progress);
	}
	
	public void setSeekBarListener(SeekBar.OnSeekBarChangeListener listener) {
		sbProgressSong = (SeekBar) this.findViewById(R.id.sb_progress_song);
		sbProgressSong.setOnSeekBarChangeListener(listener);
	}
	
	public void setSecondaryProgressView(int percent) {
		// Reuses the SeekBar stored by any earlier progress or listener method, and looks it up
		// only if none of them has run yet.
		if(sbProgressSong == null)
			sbProgressSong = (SeekBar) this.findViewById(R.id.sb_progress_song);
		sbProgressSong.setSecondaryProgress(percent);
	}
	
	public void setProgressMax(int progress) {
		if(sbProgressSong == null)
			sbProgressSong = (SeekBar) this.findViewById(R.id.sb_progress_song);
		sbProgressSong.setMax(progress);
	}
	
	/**
	 * The value is in the same units as the maximum given to setProgressMax.
	 */
	public int getProgressView() {
		sbProgressSong = (SeekBar) this.findViewById(R.id.sb_progress_song);
		return sbProgressSong.getProgress();
	}
	
	public void setBackgroundButton(int resid) {
		btnPlay = (Button) this
				.findViewById(R.id.btnPlay);
		btnPlay.setBackgroundResource(resid);
	}

	public void setShowHideProgressDialog(boolean flag) {
		mProgressLoading = (LinearLayout) this
				.findViewById(R.id.layout_loading);
		// True shows the loading layout; false uses GONE, so the layout also gives up its space.
		if (flag) {
			mProgressLoading.setVisibility(View.VISIBLE);
		} else {
			mProgressLoading.setVisibility(View.GONE);
		}
	}
	
	public void setShowTranslateActionBar(ActionMode.Callback actionMode) {
		// The callback is attached only if txtContent was already found by the one-argument
		// constructor, setContentLesson or isFocused; otherwise the call does nothing.
		if (txtContent != null) {
			txtContent.setCustomSelectionActionModeCallback(actionMode);
		}
	}
	
	public String getSelectedContent() {
		// Returns the EditText's whole text, not only the selected part; the selected range comes
		// from getSelectionStart and getSelectionEnd. This throws if txtContent has not been
		// looked up yet.
		return txtContent.getText().toString();
	}
	
	public int getSelectionStart() {
		// The EditText reports -1 when it has neither a selection nor a cursor.
		return txtContent.getSelectionStart();
	}
	
	public int getSelectionEnd() {
		return txtContent.getSelectionEnd();
	}
	
	/**
	 * Reports whether the lesson EditText has focus, not this layout itself, and looks the
	 * EditText up first if no earlier call has.
	 */
	@Override
	public boolean isFocused() {
		if(txtContent == null)
			txtContent = (EditText) this.findViewById(R.id.txt_content_lesson);
		
		return txtContent.isFocused();
	}
	
	public void setOnClickButtonDownload(OnClickListener listener) {
		btnDownload = (ImageView)this.findViewById(R.id.btn_download);
		btnDownload.setOnClickListener(listener);
	}
	
	public void setLessonTitle(String title) {
		tvLessonTitle = (TextView)this.findViewById(R.id.tv_lesson_title);
		if(!TextUtils.isEmpty(title))
			tvLessonTitle.setText(title);
	}
	
	/**
	 * Makes the toolbar the activity's action bar with an up arrow and no title or logo; if the
	 * layout has no toolbar, the activity is left unchanged.
	 */
	public void setDetailToolbar(ActionBarActivity activity) {
		mDetailToolbar = (Toolbar) this.findViewById(R.id.toolbar);
		if (mDetailToolbar != null) {
			activity.setSupportActionBar(mDetailToolbar);
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
			activity.getSupportActionBar().setDisplayUseLogoEnabled(false);
		}
	}

	public void setShowHideGroupPlayer(boolean isShow) {
		mGroupPlayer = (LinearLayout)this.findViewById(R.id.ll_fragment_detail_lesson_gplayer);
		// Passing true hides the player group with GONE, and false shows it.
		if(isShow)
			mGroupPlayer.setVisibility(View.GONE);
		else 
			mGroupPlayer.setVisibility(View.VISIBLE);
	}
	
	public void showHideDownloadButton(boolean isShow) {
		// Reuses the button stored by setOnClickButtonDownload if that ran first.
		if(btnDownload == null)
			btnDownload = (ImageView)this.findViewById(R.id.btn_download);
		
		if(isShow)
			btnDownload.setVisibility(View.VISIBLE);
		else 
			btnDownload.setVisibility(View.GONE);
	}
}
