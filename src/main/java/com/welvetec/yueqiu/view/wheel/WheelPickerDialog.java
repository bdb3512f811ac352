/*
 * Shows a full-width dialog pinned to the screen bottom, holding a NumberPicker, a label, and OK
 * and Cancel buttons. The content is inflated in the constructor but only attached in onCreate, so
 * setRange, setValues and the listener setter can be called before show. Either setter fills the
 * picker and sets the label, and later picker moves reach updateLabel through a
 * PickerValueForwarder that reads displayedValues. OK hands the current label text, suffix
 * included, to the listener and dismisses; Cancel only dismisses.
 */
package com.welvetec.yueqiu.view.wheel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class WheelPickerDialog extends AlertDialog implements View.OnClickListener {

    private View contentView;
    private NumberPicker picker;
    private TextView labelView;
    private String suffix = "";

    public WheelPickerDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initContent();
    }

    private void initContent() {
        contentView = View.inflate(getContext(), R.layout.layout_wheelpicker_window, null);
        labelView = (TextView) contentView.findViewById(R.id.label);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(this);
        picker = (NumberPicker) contentView.findViewById(R.id.numberPicker);
        // The forwarder indexes displayedValues by the new picker value, so every path that sets
        // displayedValues also sets the picker minimum to 0.
        picker.setOnValueChangedListener(new PickerValueForwarder(this));
    }

    void updateLabel(String label) {
        // A null or empty suffix adds nothing, so the label never ends in the text null.
        labelView.setText(label + (TextUtils.isEmpty(suffix) ? "" : suffix));
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Width becomes the full display width in pixels and gravity bottom, so the dialog sits as
        // a sheet along the lower edge of the screen.
        params.width = metrics.widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Labels for each picker position, or null when the picker shows its raw integer values;
     * PickerValueForwarder reads it on every change.
     */
    String[] displayedValues;

    /**
     * Steps from min by step; step must be nonzero. For example, min 0, max 10, step 3 gives
     * 0, 3, 6, 9, so max is left out when not on a step. If max - min is smaller than step,
     * nothing changes.
     */
    public void setRange(int value, int min, int max, int step, String suffix) {
        this.suffix = suffix;
        // The plain integer mode is used only for step 1 without a suffix; a suffix forces the
        // string array path even for step 1.
        if (step == 1 && TextUtils.isEmpty(suffix)) {
            displayedValues = null;
            picker.setDisplayedValues(null);
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(value);
            updateLabel(String.valueOf(value));
            return;
        }
        // For min 10, max 50 and step 10, count is 4 and becomes 5 entries, 10 to 50; value 30
        // matches entry 2, while a value off the steps leaves pos at 0.
        int count = (max - min) / step;
        if (count < 1) return;
        count++;
        displayedValues = new String[count];
        int pos = 0;
        for (int i = 0; i < displayedValues.length; i++) {
            int v = min + step * i;
            if (value == v) {
                pos = i;
            }
            displayedValues[i] = String.valueOf(v);
        }
        picker.setDisplayedValues(displayedValues);
        picker.setMinValue(0);
        picker.setMaxValue(displayedValues.length - 1);
        picker.setValue(pos);
        updateLabel(displayedValues[pos]);
    }

    private OnValueSelectedListener listener;

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * values must be non-empty. An empty or unmatched value selects the first entry.
     */
    public void setValues(String value, String[] values) {
        displayedValues = values;
        int pos = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < values.length; i++) {
                // The break keeps the first match when values repeat.
                if (values[i].equals(value)) {
                    pos = i;
                    break;
                }
            }
        }
        picker.setDisplayedValues(displayedValues);
        picker.setMinValue(0);
        picker.setMaxValue(displayedValues.length - 1);
        picker.setValue(pos);
        updateLabel(displayedValues[pos]);
    }

    public void setLabelVisible(boolean visible) {
        if (visible) labelView.setVisibility(View.VISIBLE);
        else labelView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Send listener message
                if (listener != null) {
                    // The listener receives the label text, suffix included, not the raw picker
                    // value or index.
                    listener.onSelected(labelView.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        applyWindowParams();
    }
}
