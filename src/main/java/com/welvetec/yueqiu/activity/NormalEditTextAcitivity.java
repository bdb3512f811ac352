/*
 * Screen for editing one piece of text: it reads the title, starting text and maximum length from
 * the launching intent, caps input at that length, and on the commit action hands the text back as
 * an OK result and closes.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.view.ActionBarView;

public class NormalEditTextAcitivity extends BaseActivity {

	EditText inputField ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		// The extra key is spelled "lengh" and must match what the caller puts in; without it the
		// limit is 140 characters.
		int length = getIntent().getIntExtra("lengh",140);
		setContentView(R.layout.activity_normaledittext);
		setTitle(title);
		inputField = (EditText) findViewById(R.id.content);
		inputField.setText(content);

		// The length filter is installed after the starting text is set.
		inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });

	}

	@Override
	protected void initBackButton(ActionBarView actionBarView) {
		super.initBackButton(actionBarView);
		// Adds a commit button to the action bar next to the inherited back button; tapping it
		// calls submit.
		actionBarView.setActionButton(R.string.action_commit, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}

	//确定提交
	private void submit() {
		// The edited text is always returned under "data", even when empty or unchanged.
		Intent intent = new Intent();
		intent.putExtra("data",inputField.getText().toString());
		setResult(RESULT_OK, intent);
		finish();
	}

}
