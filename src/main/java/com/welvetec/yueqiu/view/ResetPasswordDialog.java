/*
 * Shows a non-cancelable dialog where the user enters a new password twice for a mobile number and
 * an SMS code given by the caller. The reset button validates both fields and sends a userModPw
 * request with the mobile, the password and the code. ResetPasswordResponseListener and
 * ResetPasswordErrorListener handle the reply; on success the response listener closes this dialog
 * and creates or reuses the ResetSuccessDialog kept in resetSuccessDialog. reset lets the same
 * instance serve another mobile and code.
 */
package com.welvetec.yueqiu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;

public class ResetPasswordDialog implements View.OnClickListener {

    /**
     * Package-visible because the response and error listeners read it for their toasts and for
     * building the success dialog.
     */
    Context context;
    private AlertDialog dialog;
    /**
     * Both values are sent unchanged with userModPw, and reset replaces them.
     */
    private String verifyCode;
    private String mobile;

    private EditText inputPassword;
    private EditText confirmPassword;

	/**
	 * The response listener creates this on the first successful reset and reuses it afterwards;
	 * dismiss closes it too.
	 */
	ResetSuccessDialog resetSuccessDialog;

    public ResetPasswordDialog(Context context, String mobile, String verifyCode) {
        this.context = context;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        dialog = new AlertDialog.Builder(context).create();
        // The window is configured and given its layout after show, so the custom layout replaces
        // the empty AlertDialog content rather than being set up before the dialog installs its
        // own.
        dialog.show();
        // let the dialog's text fields take focus and show the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Neither back nor a tap outside closes the dialog; only btn_close or a successful reset
        // does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_findpwsetpassword);
        bindViews(window);
    }

    private void bindViews(Window window) {
        inputPassword = (EditText) window.findViewById(R.id.input_password);
        confirmPassword = (EditText) window.findViewById(R.id.input_password2);

        // Both buttons use this class's onClick, which picks the action by view id.
        window.findViewById(R.id.btn_reset).setOnClickListener(this);
		window.findViewById(R.id.btn_close).setOnClickListener(this);
    }

	private void submitReset() {
        String password = inputPassword.getText().toString().trim();
        String password2 = confirmPassword.getText().toString().trim();
        // Each field needs at least six characters after trimming. For example, "  abc12  " trims
        // to five characters and is rejected. The same toast covers both fields.
        if (TextUtils.isEmpty(password) || password.length() < 6 || TextUtils.isEmpty(password2)
                || password2.length() < 6) {
            Toast.makeText(context, R.string.login_error_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // The match is checked only after both lengths pass, so a short pair reports the length
        // error rather than the mismatch.
        if (!password2.equals(password)) {
            Toast.makeText(context, R.string.reset_error_password_disagree, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        ApiRequest request = new ApiRequest("userModPw");
        request.addParam("mobile", mobile);
        // The trimmed value is sent, so spaces typed at either end are not part of the new
        // password.
        request.addParam("password", password);
        request.addParam("verifyCode", verifyCode);
        ApiClient.getInstance().sendRequest(request.toString(),
                new ResetPasswordResponseListener(this), new ResetPasswordErrorListener(this));
    }

    /**
     * Also hides the success dialog. When the response listener calls this before restartTimer, an
     * earlier success dialog is hidden and then shown again.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
		if (resetSuccessDialog != null) {
			resetSuccessDialog.dismiss();
		}
    }
	
	/**
	 * Reuses the existing dialog: it stores the new mobile and code, clears both fields and shows
	 * the dialog again if it is hidden.
	 */
	public void reset(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
        inputPassword.setText("");
        confirmPassword.setText("");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored.
        if (v == null) {
            return;
        }
        // Any other id matches no case and does nothing.
        switch (v.getId()) {
			case R.id.btn_close:
				dismiss();
				break;
			case R.id.btn_reset:
				submitReset();
				break;
		}
    }
}
