/*
 * Builds the translate-word dialog body: either constructor inflates its own layout and stores the
 * translated text, language spinner, cancel icon, content panel and loading panel once. Because
 * the lookups happen during construction, the public methods use the fields directly and can be
 * called right away. The two show and hide methods control separate panels, so moving from loading
 * to the result takes a call to each.
 */
package com.altefen.voaenglish.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.altefen.voaenglish.R;

public class DialogTranslateWorldView extends LinearLayout {
	private TextView tvTranslated;
	private ImageView ivCancel;
	private Spinner spLanguage;
	
	private LinearLayout llTranslatedContent;
	private LinearLayout llTranslateLoading;
	
	public DialogTranslateWorldView(Context context) {
		super(context);
		initViews();
	}

	public DialogTranslateWorldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews() {
		// Adds the layout's views as children of this view; the lookups that follow depend on this
		// running first.
		inflate(getContext(), R.layout.dialog_translate_word, this);
		tvTranslated = (TextView)this.findViewById(R.id.tv_translate_text);
		spLanguage = (Spinner)this.findViewById(R.id.sp_en_language);
		ivCancel = (ImageView)this.findViewById(R.id.dialog_translate_cancel);
		
		llTranslatedContent = (LinearLayout)this.findViewById(R.id.ll_translated_content);
		llTranslateLoading = (LinearLayout)this.findViewById(R.id.ll_translate_loading);
	}
	
	public void setTranslatedText(String text) {
		// Null or empty text keeps the last translation on screen.
		if(!TextUtils.isEmpty(text))
			tvTranslated.setText(text);
	}
	
	public void setSpinnerAdapter(SpinnerAdapter adapter) {
		spLanguage.setAdapter(adapter);
	}
	
	public void setOnItemSpinnerAdapter(AdapterView.OnItemSelectedListener listener) {
		spLanguage.setOnItemSelectedListener(listener);
	}
	
	public String getSelectedItem() {
		// Throws a NullPointerException when the spinner has no selected item, for example before
		// an adapter with entries is set.
		return spLanguage.getSelectedItem().toString();
	}
	
	public void setOnClickCancelListener(OnClickListener listener) {
		ivCancel.setOnClickListener(listener);
	}
	
	public void setShowHideTranslatedContent(boolean flag) {
		if(flag)
			llTranslatedContent.setVisibility(View.VISIBLE);
		else 
			llTranslatedContent.setVisibility(View.GONE);
	}
	
	public void setShowHideDialogLoading(boolean flag) {
		if(flag)
			llTranslateLoading.setVisibility(View.VISIBLE);
		else 
			llTranslateLoading.setVisibility(View.GONE);
	}
}
