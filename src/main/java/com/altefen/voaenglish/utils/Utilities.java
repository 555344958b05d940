package com.altefen.voaenglish.utils;

import android.os.Environment;

import java.io.File;

public class Utilities {

	/**
	 * True when external storage is mounted, after making the SAVE_PATH folder there.
	 */
	public static boolean checkAndUpdatePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		// SAVE_PATH is appended as it stands, so it has to begin with a path separator.
		File folder = new File(Environment.getExternalStorageDirectory().getPath() + Constants.SAVE_PATH);
		// True when the folder already exists or has just been made. A plain file at that path
		// gives false.
		return folder.isDirectory() || folder.mkdirs();
	}
}
