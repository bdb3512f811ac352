/*
 * Shows a message with OK and Cancel buttons and reports the user's choice through a
 * ConfirmResultListener. It can also show a length-capped text field that filters what is typed.
 * The constructors only store settings, and onCreate inflates the layout and calls setupViews to
 * bind them, so the views exist only once the dialog is first shown. Both button handlers dismiss
 * the dialog before notifying the listener. A confirm with the field enabled passes the typed text
 * in a Bundle under the key "input".
 */
package com.welvetec.yueqiu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class ConfirmDialog extends Dialog {

    private ConfirmResultListener resultListener;
    private String messageText;
    private EditText inputField;
    private String titleText;
    private String inputHint;
    private boolean showInput = false;
    /**
     * This is the cap on typed characters. The message-only constructor passes Integer.MAX_VALUE,
     * which in effect leaves the length unlimited.
     */
    private int maxInputLength;

    public ConfirmDialog(Context context, ConfirmResultListener listener,
                         String message) {
        this(context, listener, null, message, false, Integer.MAX_VALUE, null);
    }

    public ConfirmDialog(Context context, ConfirmResultListener listener,
                         String message, boolean showInput, int maxLength, String inputHint) {
        this(context, listener, null, message, showInput, maxLength, inputHint);
    }

    public ConfirmDialog(Context context, ConfirmResultListener listener,
                         String title, String message, boolean showInput, int maxLength, String inputHint) {
        super(context);
        this.resultListener = listener;
        this.titleText = title;
        this.messageText = message;
        this.showInput = showInput;
        this.maxInputLength = maxLength;
        this.inputHint = inputHint;
    }

    private void setupViews() {
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(messageText);

        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        // A null or empty title hides the title view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(titleText)) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(titleText);
        }

        View btnCancel = findViewById(R.id.btn_cancel);
        View btnConfirm = findViewById(R.id.btn_ok);
        if (showInput) {
            inputField = (EditText) findViewById(R.id.text);
            inputField.setVisibility(View.VISIBLE);
            inputField.setHint(inputHint);
            // The length filter runs first. Then TextInputFilter drops any inserted chunk that
            // ValidationUtils.isAlphanumeric rejects.
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength), new TextInputFilter(this)});
        }
        ConfirmClickListener clickListener = new ConfirmClickListener(this);
        btnCancel.setOnClickListener(clickListener);
        btnConfirm.setOnClickListener(clickListener);
    }

    public void onConfirmClicked(View v) {
        dismiss();
        if (resultListener != null) {
            Bundle extra = null;
            if (showInput) {
                extra = new Bundle();
                // inputField is assigned only when showInput is true, so this read is guarded by
                // the same flag.
                extra.putString("input", inputField.getText().toString());
            }
            resultListener.onConfirmResult(true, extra);
        }
    }

    public void onCancelClicked(View v) {
        dismiss();
        if (resultListener != null) {
            resultListener.onConfirmResult(false, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog);
        setupViews();
    }
}
