package com.altefen.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * A selected word of the lesson text is translated in a dialog.
 */
public class TranslateTest extends AppTestBase {

	@Test
	public void theSelectedWordIsTranslatedIntoTheChosenLanguage() throws Exception {
		MainActivity activity = startMain(null);
		ListView list = find(activity, R.id.fragment_get_lv_lessons);
		waitForRows(list, 4);
		clickRow(list, 3);
		EditText content = find(activity, R.id.txt_content_lesson);
		int start = content.getText().toString().indexOf("hello");
		content.setSelection(start, start + "hello".length());

		ActionMode.Callback callback = content.getCustomSelectionActionModeCallback();
		RoboMenu menu = new RoboMenu(activity);
		FinishedActionMode mode = new FinishedActionMode();
		callback.onCreateActionMode(mode, menu);
		assertEquals("Translate", menu.getItem(0).getTitle().toString());
		assertTrue(callback.onActionItemClicked(mode, menu.getItem(0)));
		assertTrue(mode.finished);

		Dialog dialog = ShadowDialog.getLatestDialog();
		final TextView translation = dialog.findViewById(R.id.tv_translate_text);
		waitFor(() -> "xin chào".equals(translation.getText().toString()));
		assertTrue(isShown(dialog.findViewById(R.id.ll_translated_content)));
		assertFalse(isShown(dialog.findViewById(R.id.ll_translate_loading)));

		Spinner languages = dialog.findViewById(R.id.sp_en_language);
		languages.setSelection(1);
		waitFor(() -> "bonjour".equals(translation.getText().toString()));

		dialog.findViewById(R.id.dialog_translate_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * The action mode the text view would start; it only records that it was finished.
	 */
	private static class FinishedActionMode extends ActionMode {
		boolean finished;

		@Override
		public void finish() {
			finished = true;
		}

		@Override
		public void setTitle(CharSequence title) {
		}

		@Override
		public void setTitle(int resId) {
		}

		@Override
		public void setSubtitle(CharSequence subtitle) {
		}

		@Override
		public void setSubtitle(int resId) {
		}

		@Override
		public void setCustomView(View view) {
		}

		@Override
		public void invalidate() {
		}

		@Override
		public Menu getMenu() {
			return null;
		}

		@Override
		public CharSequence getTitle() {
			return null;
		}

		@Override
		public CharSequence getSubtitle() {
			return null;
		}

		@Override
		public View getCustomView() {
			return null;
		}

		@Override
		public MenuInflater getMenuInflater() {
			return null;
		}
	}
}
