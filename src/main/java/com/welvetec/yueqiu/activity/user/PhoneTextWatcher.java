/*
 * Watches the phone field and, once it holds a valid number different from the last one seen,
 * clears the password and SMS code, cancels the running countdown and resets the send button.
 */
package com.welvetec.yueqiu.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.util.ValidationUtils;

class PhoneTextWatcher implements TextWatcher { // 手机号监听

    final RegisterActivity activity;

    PhoneTextWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; an empty field returns early and keeps lastPhone,
        // so retyping the same number later resets nothing.
        String phone = activity.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) return;

        if (ValidationUtils.isPhoneNumber(phone)) {
            // Edits that leave the number valid and equal to lastPhone never reset state, and
            // invalid partial numbers are ignored entirely.
            if (!phone.equals(activity.lastPhone)) { // 手机号码改变
                activity.passwordInput.setText("");
                activity.smsCodeInput.setText("");
                activity.lastPhone = phone;

                activity.handler.removeCallbacks(activity.countdownTask);

                activity.smsButton.setEnabled(true);
                activity.smsButton.setText("");
                // The sms_send background, not the sms_resend one set when the countdown ends,
                // marks the button as a fresh send.
                activity.smsButton.setBackgroundResource(R.drawable.sms_send);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
