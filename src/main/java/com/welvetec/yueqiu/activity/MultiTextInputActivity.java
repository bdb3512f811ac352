/*
 * Lets the user build a list of texts, each a tapped-to-delete TextView inside container. It
 * starts from the "multi_text" extra, or from "default_items" when that is empty. The add button
 * opens a length-limited input dialog whose callback adds the text, and long-press or tap
 * callbacks lead to onTextItemAction. Every path that adds an item first checks the child count
 * against limit. The action button then returns the joined texts.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ConfirmDialog;

/**
 * Edits a short list of texts (courts, colours, favourite stars or teams, addresses), at most
 * "limit" of them. Returns "text" joined by spaces and "value" joined by commas.
 */
public class MultiTextInputActivity extends BaseActivity implements View.OnClickListener {
    // Longest text the add dialog accepts.
    private static final int MAX_TEXT_LENGTH = 30;

    /**
     * Holds one TextView per item in display order; the child count is the item count that limit
     * is checked against, and submit reads the texts from here.
     */
    ViewGroup container;
    /**
     * Maximum item count, from the "limit" extra, 1 when absent; 0 would block every add.
     */
    private int limit;
    private String limitTips;
    private String dialogMessage;

    /**
     * Adds each comma-separated text as an item; once the limit is reached the tips are shown and
     * the rest is dropped.
     */
    void addTexts(String texts) {
        // A null or empty string adds nothing; a string with only commas or spaces passes this
        // check but yields no items below.
        if (TextUtils.isEmpty(texts)) {
            return;
        }
        // Example: "A, ,B," splits into "A", " ", "B"; trimming drops the blank piece, so two
        // items are added. With limit 1 only "A" is added and the tips are shown for "B".
        for (String text : texts.split(",")) {
            text = text.trim();
            if (text.length() > 0) {
                if (container.getChildCount() >= limit) {
                    Toast.makeText(this, limitTips, Toast.LENGTH_SHORT).show();
                    return;
                }
                TextView itemView = (TextView) View.inflate(this, R.layout.multi_text_item, null);
                itemView.setText(text);
                // Each item gets its own listeners bound to this activity, so they can call back
                // into onTextItemAction.
                itemView.setOnClickListener(new MultiTextClickListener(this));
                itemView.setOnLongClickListener(new MultiTextLongClickListener(this));
                container.addView(itemView);
            }
        }
    }

    /**
     * Asks whether to remove the tapped item.
     */
    void onTextItemAction(View v) {
        String message = getString(R.string.delete_item_tips, ((TextView) v).getText());
        // RemoveViewDialogCallback is given the tapped view, so confirming removes exactly that
        // item.
        new ConfirmDialog(this, new RemoveViewDialogCallback(this, v), message).show();
    }

    private void submit() {
        StringBuilder text = new StringBuilder();
        StringBuilder value = new StringBuilder();
        // Example: items "X", "Y", "Z" give text "X Y Z" and value "X,Y,Z"; with no items both
        // extras are empty strings.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (i > 0) {
                text.append(" ");
                value.append(",");
            }
            CharSequence item = ((TextView) container.getChildAt(i)).getText();
            text.append(item);
            value.append(item);
        }
        Intent data = new Intent();
        data.putExtra("text", text.toString());
        data.putExtra("value", value.toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setActionButton(R.string.action_sure, 0, this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the add button comes from the action bar button, so it submits.
        if (v.getId() == R.id.btn_add) {
            if (container.getChildCount() >= limit) {
                Toast.makeText(this, limitTips, Toast.LENGTH_SHORT).show();
            } else {
                new ConfirmDialog(this, new MultiTextDialogCallback(this), dialogMessage, true, MAX_TEXT_LENGTH, null).show();
            }
        } else {
            submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_text_input);
        Intent intent = getIntent();
        limit = intent.getIntExtra("limit", 1);
        limitTips = intent.getStringExtra("limit_tips");
        dialogMessage = intent.getStringExtra("dialog_message");
        ((TextView) findViewById(R.id.count_tips)).setText(limitTips);
        findViewById(R.id.btn_add).setOnClickListener(this);
        container = (ViewGroup) findViewById(R.id.container);
        // With nothing chosen yet, the suggested items are offered as the starting list.
        String texts = intent.getStringExtra("multi_text");
        // addTexts runs after container is found; calling it earlier would use a null container.
        addTexts(TextUtils.isEmpty(texts) ? intent.getStringExtra("default_items") : texts);
    }
}
