/*
 * First step of password recovery: the user enters a phone number, requests an SMS code and
 * submits it for checking. A successful "sendCode" reply calls startCountdown, which locks the
 * send button, shows 60 and posts countdownTask on handler one second later; dismissing the dialog
 * removes that pending task through FindPasswordDismissListener. The "userCheckCode" request hands
 * this dialog to its listeners, and openResetPassword hides this dialog and opens, or refills, a
 * ResetPasswordDialog with the same phone and code. reset() brings the dialog back in its starting
 * state so one instance can be reused.
 */
package com.welvetec.yueqiu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.util.ValidationUtils;

/**
 * 找回密码第一步：手机验证
 */
public class FindPasswordDialog implements View.OnClickListener {
    private AlertDialog dialog;
    private EditText phoneField;
    /**
     * Package-visible so the countdown task and listeners can change its text and enabled state.
     */
    TextView sendCodeButton;
    private EditText codeField;
    private ResetPasswordDialog resetDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so
     * countdown ticks run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Seconds shown on the send button; startCountdown puts it back to 60 each time.
     */
    int countdown = 60;
    Runnable countdownTask = new SendSmsCountdownTask(this);
    Context context;

    public FindPasswordDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        //支持输入法
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Back key and outside taps are ignored, so the close button is the way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Dismissal must stop the countdown, otherwise its runnable would stay queued on the
        // handler after the dialog closes.
        dialog.setOnDismissListener(new FindPasswordDismissListener(this));
        Window window = dialog.getWindow();
        //设置自己定义的布局显示在弹框上
        window.setContentView(R.layout.layout_findpwphone);
        bindViews(window);
    }

    private void bindViews(Window window) {
        phoneField = (EditText) window.findViewById(R.id.input_phone);
        // Filled before the other fields are bound; fillPhone only touches phoneField.
        fillPhone();
        codeField = (EditText) window.findViewById(R.id.input_sms_code);
        sendCodeButton = (TextView) window.findViewById(R.id.btn_smscode);
        sendCodeButton.setOnClickListener(this);
        window.findViewById(R.id.btn_next).setOnClickListener(this);
        window.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void fillPhone() {
        // Logged-in users get their account mobile locked against editing; otherwise the field
        // stays empty and editable.
        if (UserSession.isLoggedIn()) {
            phoneField.setText(UserSession.getCurrentUser().mobile);
            phoneField.setEnabled(false);
        }
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        String phoneStr = phoneField.getText().toString().trim();
        // An empty or malformed number gets the phone error toast and no request is sent.
        if (!TextUtils.isEmpty(phoneStr) && ValidationUtils.isPhoneNumber(phoneStr)) {
            ApiRequest request = new ApiRequest("sendCode");
            request.addParam("mobile", phoneStr);
            request.addParam("type", "1");
            ApiClient.getInstance().sendRequest(request.toString(),
                    new SendCodeResponseListener(this),
                    new SendSmsErrorListener(this));
        } else {
            Toast.makeText(context, R.string.login_error_phone,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disabling the button prevents a second request while the countdown runs; the first tick
     * comes one second after this call.
     */
    final void startCountdown() {
        countdown = 60;
        sendCodeButton.setBackgroundResource(R.drawable.fw_sms_countdown_bg);
        sendCodeButton.setText(String.valueOf(countdown));
        sendCodeButton.setEnabled(false);
        handler.postDelayed(countdownTask, 1000);
    }

    private void verifyCode() {
        String phoneStr = phoneField.getText().toString().trim();
        String codeStr = codeField.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneStr) && ValidationUtils.isPhoneNumber(phoneStr)) {
            // The code is only checked for being non-empty, and the phone is checked first, so a
            // bad phone shows its toast even when the code is also empty.
            if (TextUtils.isEmpty(codeStr)) {
                Toast.makeText(context, R.string.login_error_smscode,
                        Toast.LENGTH_SHORT).show();
            } else {
                ApiRequest request = new ApiRequest("userCheckCode");
                request.addParam("mobile", phoneStr);
                request.addParam("verifyCode", codeStr);
                ApiClient.getInstance().sendRequest(request.toString(),
                        new VerifySmsResponseListener(this),
                        new VerifySmsErrorListener(this));
            }
        } else {
            Toast.makeText(context, R.string.login_error_phone,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dismissing does not clear the EditTexts, so the phone and code can still be read after
     * dismiss.
     */
    final void openResetPassword() {
        // dismiss also closes an existing resetDialog before it is refilled through reset.
        dismiss();
        String phoneStr = phoneField.getText().toString().trim();
        String codeStr = codeField.getText().toString().trim();
        if (resetDialog == null) {
            resetDialog = new ResetPasswordDialog(context, phoneStr, codeStr);
        } else {
            resetDialog.reset(phoneStr, codeStr);
        }
    }

    public void dismiss() {
        // The null and isShowing checks make a repeated dismiss harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Closing this step also closes the reset-password step if one was already created.
        if (resetDialog != null) {
            resetDialog.dismiss();
        }
    }

    /**
     * Re-enables the send button and restores its idle background, ending any countdown look, and
     * fills the phone field again as bindViews does.
     */
    public void reset() {
        sendCodeButton.setText("");
        // The field is cleared before fillPhone, so a logged-out user sees it empty while a
        // logged-in user gets the account number again.
        phoneField.setText("");
        fillPhone();
        codeField.setText("");
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackgroundResource(R.drawable.fw_sms_send);
        // Reshows only when hidden, so reset also works on a dialog that is still on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.btn_smscode:
                    requestSmsCode();
                    break;
                case R.id.btn_next:
                    verifyCode();
                    break;
                case R.id.btn_close:
                    dismiss();
                    break;
            }
        }
    }
}
