/*
 * Edits an introduction text of at most 140 characters, shows a live count and returns the text
 * only if it has at least 14 characters. Title, hint and starting text come from the "title",
 * "content_hint" and trimmed "value" extras. The accepted text is returned under both "text" and
 * "value". The action button starts disabled.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.ActionBarView;

/**
 * 添加球队简介页面(限制字数140)
 */
public class IntroduceInputActivity extends BaseActivity implements View.OnClickListener {
    private TextView countTips;
    private EditText introEdit;

    private void initInput() {
        introEdit.addTextChangedListener(new IntroduceTextWatcher(this));
        // The length filter is set before setText, so a longer starting value is cut to 140
        // characters.
        introEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        introEdit.setOnEditorActionListener(new IntroduceEditorActionListener(this));
        introEdit.setText(ValidationUtils.getTrimmedExtra(getIntent(), "value"));
    }

    /**
     * For 25 characters this shows "25/140" with only the "25" in the primary text color.
     */
    final void updateCount(int count) {
        String num = Integer.toString(count);
        SpannableString text = new SpannableString(num + "/140");
        text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_text_color)), 0, num.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        countTips.setText(text);
    }

    final void submit() {
        hideKeyboard();
        // Counts characters, so 13 characters are rejected and 14 are accepted.
        if (introEdit.getText().length() < 14) {
            Toast.makeText(this, getString(R.string.self_intro_too_short_tips, 14), Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            String intro = introEdit.getText().toString();
            data.putExtra("text", intro);
            // The same string goes under both keys, matching the text/value result pair that the
            // other input screens return.
            data.putExtra("value", intro);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setTitle(getIntent().getStringExtra("title"));
        actionBar.setActionButton(R.string.action_sure, 0, this);
        actionBar.setActionEnabled(false);
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_team_introduce);
        countTips = (TextView) findViewById(R.id.count_tips);
        introEdit = (EditText) findViewById(R.id.input_team_construction);
        introEdit.setHint(getIntent().getStringExtra("content_hint"));
        initInput();
    }
}
