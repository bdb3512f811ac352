/*
 * Shows a phone-and-password sign-in screen: input is checked locally, then a "userlogin" request
 * goes out through BaseActivity's requestJson, and the parsed reply comes back in onResultReceived
 * keyed by API name. A successful reply stores the user in UserSession, returns RESULT_OK and
 * closes the screen. A failed reply that still carries data stores a guest user and opens
 * UserInfoDialog, and onActivityResult forwards results to that dialog. Other buttons open a
 * find-password dialog that is kept and reset across taps, or switch to registration and close
 * this screen.
 */
package com.welvetec.yueqiu.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.FindPasswordDialog;
import com.welvetec.yueqiu.view.ResizeLayout;
import com.welvetec.yueqiu.view.UserInfoDialog;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput, passwordInput;
	private View registerButton, divider;
	Handler handler;
	int initialTop = 0;

	private UserInfoDialog userInfoDialog;
	private FindPasswordDialog forgetPasswordDialog;

	/**
	 * Called from onCreate after the handler exists; setContentView runs first so every lookup
	 * resolves against activity_login, and the cached views must be set before setLogoHidden can
	 * use them.
	 */
	private void initViews() {
		setContentView(R.layout.activity_login);

		registerButton = findViewById(R.id.btn_register);
		divider = findViewById(R.id.divider);
		phoneInput = (EditText) findViewById(R.id.et_phonenumber);
		passwordInput = (EditText) findViewById(R.id.et_password);

		// 绑定控件与事件
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_forgetpassword).setOnClickListener(this);
		registerButton.setOnClickListener(this);
		ResizeLayout rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(new LoginScrollListener(this));
	}

	/**
	 * Package-private and final, so classes in this package can hide or show the logo, register
	 * button and divider together. requestLayout makes the root re-measure so the freed or
	 * restored space takes effect.
	 */
	final void setLogoHidden(boolean hidden) {
		if (hidden) {
			findViewById(R.id.logo_view).setVisibility(View.GONE);
			registerButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			findViewById(R.id.logo_view).setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.root_layout).requestLayout();
	}

	/**
	 * Both fields are trimmed before checking, so " abc12 " counts as five characters and fails
	 * the six-character minimum. Checks run in order, only the first failure is toasted, and no
	 * request is sent on any failure.
	 */
	private void attemptLogin() {
		String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !ValidationUtils.isPhoneNumber(phone)) {
			Toast.makeText(this, R.string.login_error_phone, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password) || password.length() < 6) {
			Toast.makeText(this, R.string.login_error_password, Toast.LENGTH_SHORT).show();
		} else {
			// 登录
			ApiRequest payload = new ApiRequest("userlogin");
			payload.put("mobile", phone);
			payload.put("password", password);
			// The parsed LoginInfo comes back through onResultReceived under the name "userlogin".
			requestJson(payload, LoginInfo.class);
		}
	}

	private void showUserInfoDialog() {
		// The reference is kept so onActivityResult can forward results to the dialog; each call
		// replaces it.
		userInfoDialog = new UserInfoDialog(this, new LoginResultListener(this));
	}

	@Override
	protected <T> void showNetworkError(VolleyError error) {
		super.showNetworkError(error);
		Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取服务器incoming
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected <T> void onResultReceived(T object, String apiName) {
		super.onResultReceived(object, apiName);
		if (apiName.equals("userlogin")) {
			LoginInfo result = (LoginInfo) object;
			if (result.isSuccess()) {
				UserSession.setCurrentUser(result.data);

				Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
				// RESULT_OK is set before finish so the activity that started this one receives
				// it.
				setResult(Activity.RESULT_OK, null);
				finish();
			} else {
				// On failure, returned data makes this a guest session with the user info dialog.
				// Otherwise the server msg is shown, or the generic failure text if msg is empty.
				if (result != null && result.data != null) {
					UserSession.setGuestUser(result.data);
					showUserInfoDialog();
				} else if (!TextUtils.isEmpty(result.msg)) {
					Toast.makeText(this, result.msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, R.string.login_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (userInfoDialog != null) {
			userInfoDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.btn_login:
				attemptLogin();
				break;
			case R.id.btn_forgetpassword:
				// Created on the first tap; later taps reuse the same dialog and reset it rather
				// than building a new one.
				if (forgetPasswordDialog == null) {
					forgetPasswordDialog = new FindPasswordDialog(this);
				} else {
					forgetPasswordDialog.reset();
				}
				break;
			case R.id.btn_register:
				startActivity(new Intent(this, RegisterActivity.class));
				// Finishing here means pressing back from registration does not return to this
				// screen.
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new LoginHandler(this);
		setTitle(R.string.login);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed only if it was ever created, so its window does not outlive the activity.
		if (forgetPasswordDialog != null) {
			forgetPasswordDialog.dismiss();
		}
	}
}
