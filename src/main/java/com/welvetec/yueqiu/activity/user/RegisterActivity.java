/*
 * Registers an account from a phone number, password and SMS code, sending each request straight
 * through ApiClient with dedicated response and error listener objects. sendSmsCode checks the
 * phone and requests a code with type "2"; startCountdown disables the code button, shows 60 and
 * posts countdownTask on the handler one second later. submitRegister sends "userReg" and gives
 * its response listener the phone and password, and requestLogin sends "userlogin" with its own
 * listeners. Package-private fields and methods let classes in this package read the inputs,
 * countdown and handler. onDestroy removes any pending countdown post.
 */
package com.welvetec.yueqiu.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.ResizeLayout;
import com.welvetec.yueqiu.view.UserInfoDialog;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Package-private so listener and watcher classes in this package can reach these views.
	 */
	EditText phoneInput, passwordInput, smsCodeInput;
	TextView smsButton;
	private View loginButton, divider;

	private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

	private UserInfoDialog userInfoDialog;
	String lastPhone;

	Handler handler;

	/**
	 * countdown holds the seconds still shown on the SMS button; startCountdown resets it to 60.
	 */
	int countdown = 60, initialTop = 0;
	Runnable countdownTask = new CountdownTask(this);

	/**
	 * Sends the login payload as a string via ApiClient instead of requestJson, so the reply goes
	 * to the given listeners, not onResultReceived.
	 */
	void requestLogin(String phone, String password) {
		ApiRequest payload = new ApiRequest("userlogin");
		payload.put("mobile", phone);
		payload.put("password", password);
		ApiClient.getInstance().sendRequest(payload.toString(),
				new LoginResponseListener(this), new SilentErrorListener(this));
	}

	final void setLogoHidden(boolean hidden) {
		if (hidden) {
			findViewById(R.id.logo_view).setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			findViewById(R.id.logo_view).setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.root_layout).requestLayout();
	}

	/**
	 * phoneWatcher is attached to the phone field, so it sees every edit. The register and login
	 * buttons share this activity as their click handler.
	 */
	private void initViews() {
		setContentView(R.layout.activity_register);
		loginButton = findViewById(R.id.btn_login);

		divider = findViewById(R.id.divider);
		phoneInput = (EditText) findViewById(R.id.et_phonenumber);
		phoneInput.addTextChangedListener(phoneWatcher);
		passwordInput = (EditText) findViewById(R.id.et_password);
		smsCodeInput = (EditText) findViewById(R.id.et_smscode);
		smsButton = (TextView) findViewById(R.id.btn_smscode);
		smsButton.setOnClickListener(this);

		loginButton.setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);

		ResizeLayout rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
		rootLayout.setOnResizeListener(new ScrollPositionListener(this));
	}

	/**
	 * Inputs are trimmed, then checked in order (phone format, six-character password minimum,
	 * non-empty code), and only the first failure is toasted. The response listener also receives
	 * the phone and password.
	 */
	private void submitRegister() {
		String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		String smsCode = smsCodeInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !ValidationUtils.isPhoneNumber(phone)) {
			Toast.makeText(this, R.string.login_error_phone, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password) || password.length() < 6) {
			Toast.makeText(this, R.string.login_error_password, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(smsCode)) {
			Toast.makeText(this, R.string.login_error_smscode, Toast.LENGTH_SHORT).show();
		} else {
			// 注册
			ApiRequest payload = new ApiRequest("userReg");
			payload.put("mobile", phone);
			payload.put("password", password);
			payload.put("verifyCode", smsCode);
			ApiClient.getInstance().sendRequest(payload.toString(),
					new RegisterResponseListener(this, phone, password),
					new RegisterErrorListener(this));
		}
	}

	/**
	 * Only the phone is checked here; the countdown is not started by this method.
	 */
	private void sendSmsCode() {
		String phone = phoneInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || !ValidationUtils.isPhoneNumber(phone)) {
			Toast.makeText(this, R.string.login_error_phone, Toast.LENGTH_SHORT).show();
		} else {
			ApiRequest payload = new ApiRequest("sendCode");
			payload.put("mobile", phone);
			payload.put("type", "2");
			ApiClient.getInstance().sendRequest(payload.toString(),
					new SmsSendResponseListener(this),
					new SmsSendErrorListener(this));
		}
	}

	/**
	 * Disables the button and schedules the first tick one second ahead; calling it again restarts
	 * from 60, but any tick already posted stays queued.
	 */
	final void startCountdown() {
		countdown = 60;
		smsButton.setBackgroundResource(R.drawable.sms_countdown_bg);
		smsButton.setText(String.valueOf(countdown));
		smsButton.setEnabled(false);
		handler.postDelayed(countdownTask, 1000);
	}

	final void showUserInfoDialog() {
		// Kept so onActivityResult can forward results to the dialog.
		userInfoDialog = new UserInfoDialog(this, new ConfirmResultListener(this));
	}

	public void openSportInfo() {
		startActivity(new Intent(this, UserSportInfoActivity.class));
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
				startActivity(new Intent(this, LoginActivity.class));
				finish();
				break;
			case R.id.btn_register:
				submitRegister();
				break;
			case R.id.btn_smscode:
				sendSmsCode();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new RegisterHandler(this);
		setTitle(R.string.register);
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a queued countdown tick so it does not run after the activity is destroyed.
		handler.removeCallbacks(countdownTask);
	}
}
