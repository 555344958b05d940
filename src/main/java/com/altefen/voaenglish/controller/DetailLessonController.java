/*
 * Drives the lesson screen: text, play button, seek bar and download button. Audio comes either
 * from a saved file or from an mp3 link that ParseHtmlAsyncTask finds on the lesson's page. The
 * MediaPlayer, its prepared flag and the progress Handler are static and shared by every instance,
 * so a controller built without a view can still stop the audio. mLoading blocks new presses while
 * a link lookup or prepare is running.
 */
package com.altefen.voaenglish.controller;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.altefen.voaenglish.R;
import com.altefen.voaenglish.models.LessonDatabaseHelper;
import com.altefen.voaenglish.models.entities.RSSFeed;
import com.altefen.voaenglish.parser.GetLinkMp3Callback;
import com.altefen.voaenglish.parser.ParseHtmlAsyncTask;
import com.altefen.voaenglish.service.DownloadService;
import com.altefen.voaenglish.utils.Constants;
import com.altefen.voaenglish.views.DetailLessonView;

import java.util.Locale;

/**
 * Shows a lesson and plays or downloads its audio. One MediaPlayer is shared by every instance,
 * so a controller made only to leave the screen can release it.
 */
public class DetailLessonController {
	/**
	 * At most one player exists; prepare releases the old one before making a new one.
	 */
	private static MediaPlayer sMediaPlayer;
	/**
	 * True only between onPrepared and onDestroyMedia; calls that need a prepared player check it
	 * first.
	 */
	private static boolean sPrepared;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private Activity mActivity;
	private DetailLessonView mView;
	private LessonDatabaseHelper mDatabase;
	private RSSFeed mLesson;
	/**
	 * Set by findMp3Link and prepare, cleared by hideLoading, which showError and onPrepared both
	 * call.
	 */
	private boolean mLoading;

	/**
	 * Without a view; only onDestroyMedia and onPauseMedia work without mView, so this form is for
	 * releasing the shared player.
	 */
	public DetailLessonController(Activity activity) {
		mActivity = activity;
		mDatabase = LessonDatabaseHelper.getInstance(activity);
	}

	public DetailLessonController(Activity activity, DetailLessonView view) {
		this(activity);
		mView = view;
	}

	/**
	 * The stored lesson, or null.
	 */
	public RSSFeed getLessonBasedId(String lessonId) {
		// Kept in mLesson, which the play and download buttons read; until this runs they ignore
		// presses.
		mLesson = mDatabase.getLesson(lessonId);
		return mLesson;
	}

	public void setLessonTitle(String title) {
		mView.setLessonTitle(title);
	}

	public void setContentLesson(String content) {
		mView.setContentLesson(content);
	}

	public void setShowHideDownloadButton(boolean isShow) {
		mView.showHideDownloadButton(isShow);
	}

	/**
	 * The play button toggles play and pause; its first press loads the audio, the saved file
	 * when the lesson is downloaded, else the link found on the lesson's page.
	 */
	public void setPlayButton() {
		mView.setPlayButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is static, so a player prepared from an earlier screen is toggled here
				// rather than loaded again.
				if (sPrepared) {
					if (sMediaPlayer.isPlaying()) {
						onPauseMedia();
					} else {
						startPlaying();
					}
				} else if (mLesson != null && !mLoading) {
					if (mLesson.getIsDownload() == 1) {
						// A downloaded lesson plays from its saved path with no page lookup.
						prepare(mLesson.getFilePath());
					} else {
						findMp3Link(new GetLinkMp3Callback() {
							@Override
							public void onSuccess(String src) {
								prepare(src);
							}

							@Override
							public void onFailture() {
								showError(R.string.fragment_detail_lesson_audio_error);
							}
						});
					}
				}
			}
		});
		mView.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser skips the ticker's own setProgressView updates, which would otherwise
				// seek the player.
				if (fromUser && sPrepared) {
					sMediaPlayer.seekTo(progress);
					mView.setCurrentDuration(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Finds the mp3 link on the lesson's page while the loading layout shows; a page without
	 * audio gives an empty link, which is reported here.
	 */
	private void findMp3Link(final GetLinkMp3Callback callback) {
		// Loading stays on after a non-empty link; the caller must end it, as prepare and the
		// download handler do.
		mLoading = true;
		mView.setShowHideProgressDialog(true);
		new ParseHtmlAsyncTask(mActivity, null, new GetLinkMp3Callback() {
			@Override
			public void onSuccess(String src) {
				if (TextUtils.isEmpty(src)) {
					showError(R.string.fragment_detail_lesson_audio_not_found);
				} else {
					callback.onSuccess(src);
				}
			}

			@Override
			public void onFailture() {
				callback.onFailture();
			}
		}).execute(mLesson.getLink(), Constants.NEW_TAG);
	}

	private void prepare(String source) {
		// Releases any earlier player and resets sPrepared before the new source loads.
		onDestroyMedia();
		mLoading = true;
		mView.setShowHideProgressDialog(true);
		final MediaPlayer player = new MediaPlayer();
		// Stored before prepareAsync so onDestroyMedia can release it while it is still preparing.
		sMediaPlayer = player;
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				sPrepared = true;
				hideLoading();
				mView.setProgressMax(mp.getDuration());
				mView.setTotalDuration(formatTime(mp.getDuration()));
				startPlaying();
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (sPrepared) {
					// Buffered part in milliseconds, e.g. 200000 ms duration at 25 percent gives
					// 50000.
					mView.setSecondaryProgressView(mp.getDuration() * percent / 100);
				}
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Only the button changes; the ticker stops by itself because the player is no
				// longer playing.
				mView.setBackgroundButton(R.drawable.btn_play);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error handled, so MediaPlayer does not also call the
				// completion listener.
				onDestroyMedia();
				showError(R.string.fragment_detail_lesson_audio_error);
				return true;
			}
		});
		try {
			player.setDataSource(source);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// setDataSource or prepareAsync threw, so the half-made player is released the same
			// way as on an error callback.
			onDestroyMedia();
			showError(R.string.fragment_detail_lesson_audio_error);
		}
	}

	private void startPlaying() {
		sMediaPlayer.start();
		mView.setBackgroundButton(R.drawable.btn_pause);
		// Drops earlier ticks so only one update loop runs after pause and resume.
		sHandler.removeCallbacksAndMessages(null);
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sPrepared && sMediaPlayer.isPlaying()) {
					int position = sMediaPlayer.getCurrentPosition();
					mView.setCurrentDuration(formatTime(position));
					mView.setProgressView(position);
					// Re-posts itself each second while playing; after a pause or release the
					// check fails and the loop ends.
					sHandler.postDelayed(this, 1000);
				}
			}
		});
	}

	private void hideLoading() {
		mLoading = false;
		mView.setShowHideProgressDialog(false);
	}

	private void showError(int message) {
		hideLoading();
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}

	public void onPauseMedia() {
		if (sPrepared && sMediaPlayer.isPlaying()) {
			sMediaPlayer.pause();
		}
		if (mView != null) {
			mView.setBackgroundButton(R.drawable.btn_play);
		}
	}

	/**
	 * Also clears the progress loop so it never touches a released player.
	 */
	public void onDestroyMedia() {
		sHandler.removeCallbacksAndMessages(null);
		if (sMediaPlayer != null) {
			// stop is only called on a prepared player, since stop is not allowed before
			// preparation; release works in any state.
			if (sPrepared) {
				sMediaPlayer.stop();
			}
			sMediaPlayer.release();
			sMediaPlayer = null;
		}
		sPrepared = false;
	}

	/**
	 * The download button hands the lesson's mp3 link to DownloadService; once the service
	 * reports the download complete, the lesson is stored as downloaded and the button hides.
	 */
	public void setOnClickButtonDownload() {
		mView.setOnClickButtonDownload(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLesson == null || mLoading) {
					return;
				}
				findMp3Link(new GetLinkMp3Callback() {
					@Override
					public void onSuccess(String src) {
						// findMp3Link left the loading layout up, and the download runs in the
						// service, so it is hidden here.
						hideLoading();
						startDownload(src);
					}

					@Override
					public void onFailture() {
						showError(R.string.fragment_detail_lesson_download_error);
					}
				});
			}
		});
	}

	private void startDownload(final String url) {
		// Captured so the result updates the lesson the download began for, even if mLesson
		// changes later.
		final RSSFeed lesson = mLesson;
		Intent intent = new Intent(mActivity, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("content", lesson.getTitle());
		// Built on the main-looper Handler, so results arrive on the UI thread where the view may
		// be touched.
		intent.putExtra("receiver", new ResultReceiver(sHandler) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == DownloadService.UPDATE_PROGRESS
						&& resultData.getInt("progress") == DownloadService.DOWNLOAD_COMPLETE) {
					// The saved path is rebuilt from the link's last segment, e.g. ".../a/b.mp3"
					// becomes external storage + SAVE_PATH + "/b.mp3".
					String[] parts = url.split("/");
					String path = Environment.getExternalStorageDirectory().getPath()
							+ Constants.SAVE_PATH + "/" + parts[parts.length - 1];
					mDatabase.setDownloaded(lesson.getFeedId(), path);
					// Updating the in-memory lesson too makes the next play press use the file.
					lesson.setIsDownload(1);
					lesson.setFilePath(path);
					mView.showHideDownloadButton(false);
				}
			}
		});
		mActivity.startService(intent);
	}

	/**
	 * Milliseconds as mm:ss.
	 */
	private static String formatTime(int millis) {
		// Minutes are not capped at 59, e.g. 125000 ms gives "02:05" and 3700000 ms gives "61:40".
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
