/*
 * Shows and edits the logged-in user's profile: on each resume it requests userInfo, and
 * handleResult routes every response by its tag. A picked avatar bitmap arrives through
 * HeadImageCallback and is shown, JPEG-encoded and uploaded. A successful upload then sends
 * userModifyInfo with the returned address, and so does a changed nickname coming back from
 * NormalEditTextAcitivity. A successful userInfo or userModifyInfo reply replaces userInfo, pushes
 * it to UserSession and redraws the nickname and avatar.
 */
package com.welvetec.yueqiu.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.NormalEditTextAcitivity;
import com.welvetec.yueqiu.model.LoginInfo;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.PhoneDialer;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.BitmapCallback;
import com.welvetec.yueqiu.view.FindPasswordDialog;
import com.welvetec.yueqiu.view.ImagePickerDialog;

import java.io.ByteArrayOutputStream;

@SuppressLint("InflateParams")
public class UserFragment extends BaseFragment implements View.OnClickListener {

	private ImageView avatarView;
	private TextView nicknameView;
	private TextView serviceNoView;
	private ImagePickerDialog imagePickerDialog;
	private FindPasswordDialog findPasswordDialog;
	/**
	 * Null until a userInfo or userModifyInfo reply succeeds; the nickname and sport-info clicks
	 * refuse to continue while it is null.
	 */
	private LoginInfo.UserInfo userInfo;
	private BitmapCallback headCallback = new HeadImageCallback(this);

	private void loadUserInfo() {
		ApiRequest request = new ApiRequest("userInfo");
		request.addParam("id", UserSession.getUserId());
		this.sendRequest(request, LoginInfo.class);
	}

	void uploadHead(Bitmap bitmap) {
		// The picked bitmap is shown at once, before the upload completes, and a failed upload
		// does not revert it.
		avatarView.setImageBitmap(bitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 80, then Base64 with DEFAULT flags, which inserts line breaks, sent as
		// the imageData string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		ApiRequest request = new ApiRequest("imageUpload");
		request.addParam("imageData", Base64.encodeToString(baos.toByteArray(),
				Base64.DEFAULT));
		request.addParam("imgType", "1");
		request.addParam("businessId", "12");
		this.sendRequest(request, ResultMap.class);
	}

	private void handleUploadResult(ResultMap response) {
		if (response.isSuccess()) {
			// The data field of a successful upload is taken as the new avatar address and passed
			// on through userModifyInfo.
			updateIco(response.getString("data"));
			Toast.makeText(getActivity(), "头像上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void updateIco(String href) {
		ApiRequest request = new ApiRequest("userModifyInfo");
		request.addParam("id", UserSession.getUserId());
		request.addParam("ico", href);
		this.sendRequest(request, LoginInfo.class);
	}

	private void showUserInfo() {
		if (userInfo != null) {
			nicknameView.setText(userInfo.nickName);
			ImageListener imageListener = CachedImageLoader
					.getImageListener(avatarView,
							R.drawable.default_head,
							R.drawable.default_head);
			// Loads through the shared cached loader, appending a fixed suffix to the ico address;
			// default_head is shown both while loading and on error.
			CachedImageLoader.getInstance(getActivity()).get(userInfo.ico+"@1e_1c_0o_0l_400h_400w.png", imageListener);
		}
	}

	@SuppressWarnings("unused")
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The fragment handles clicks for all six rows itself, and onClick dispatches on the view
		// id.
		view.findViewById(R.id.layout_head).setOnClickListener(this);
		view.findViewById(R.id.layout_nickname).setOnClickListener(this);
		view.findViewById(R.id.layout_sportinfo).setOnClickListener(this);
		view.findViewById(R.id.loginout).setOnClickListener(this);
		view.findViewById(R.id.layout_password).setOnClickListener(this);
		view.findViewById(R.id.layout_service).setOnClickListener(this);
		avatarView = (ImageView) view.findViewById(R.id.icon_view);
		nicknameView = (TextView) view.findViewById(R.id.nickname_value);
		serviceNoView = (TextView) view.findViewById(R.id.service_no);
	}

	private void updateNickname(String nickname) {
		ApiRequest request = new ApiRequest("userModifyInfo");
		request.addParam("id", UserSession.getUserId());
		request.addParam("nickName", nickname);
		this.sendRequest(request, LoginInfo.class);
	}

	@Override
	public <T> void handleResult(T response, String tag) {
		if ("userInfo".equals(tag)) {
			// Any exception while casting or reading the userInfo reply, including a null
			// response, ends in an error toast instead of propagating.
			try {
				LoginInfo info = (LoginInfo) response;
				if (info.isSuccess()) {
					userInfo = info.data;
					UserSession.updateUser(userInfo);
					showUserInfo();
				} else {
					Toast.makeText(getActivity(), "个人信息获取失败",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(getActivity(), "后台存在错误", Toast.LENGTH_SHORT)
						.show();
			}
		} else if ("imageUpload".equals(tag)) {
			handleUploadResult((ResultMap) response);
		} else if ("userModifyInfo".equals(tag)) {
			// A failed userModifyInfo reply changes nothing and shows no message.
			LoginInfo info = (LoginInfo) response;
			if (info.isSuccess()) {
				userInfo = info.data;
				UserSession.updateUser(userInfo);
				showUserInfo();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nickname results are checked first; every other result, whatever its code, goes to the
		// image picker if it has been created.
		if (resultCode == Activity.RESULT_OK
				&& REQUEST_NICKNAME == requestCode) {
			String nickName = data.getStringExtra("data");
			// Names need at least two characters: "ab" passes, while "a", empty or null shows the
			// too-short toast. An unchanged name sends no request.
			if (!TextUtils.isEmpty(nickName) && nickName.length() >= 2) {
				if (!nickName.equals(userInfo.nickName)) {
					updateNickname(nickName);
				}
			} else {
				Toast.makeText(getActivity(), "昵称不能少于2个字符",
						Toast.LENGTH_SHORT).show();
			}
		} else if (imagePickerDialog != null) {
			imagePickerDialog.handleActivityResult(requestCode, resultCode,
					data);
		}
	}

	private static final int REQUEST_NICKNAME = 111011;

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.layout_head:
				// The picker is built on first use with 240 and 240, then reused with the same
				// callback on later clicks.
				if (imagePickerDialog == null) {
					imagePickerDialog = new ImagePickerDialog(getActivity(),
							240, 240);
					imagePickerDialog.setResultListener(headCallback);
				}
				imagePickerDialog.show();
				break;
			case R.id.layout_nickname:
				if (userInfo != null) {
					Intent intent = new Intent(getActivity(),
							NormalEditTextAcitivity.class);
					intent.putExtra("title", "我");
					intent.putExtra("lengh", 10);
					intent.putExtra("content", userInfo.nickName);
					startActivityForResult(intent,
							REQUEST_NICKNAME);
				} else {
					Toast.makeText(getActivity(), "个人信息获取失败,请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.layout_sportinfo:
				if (userInfo != null) {
					startActivity(new Intent(getActivity(),
							UserSportInfoActivity.class));
				} else {
					Toast.makeText(getActivity(), "个人信息获取失败,请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.loginout:
				// Clears the session, then switches to the main tab; the host must be a
				// MainActivity or the cast throws.
				UserSession.logout();
				((MainActivity) getActivity()).selectMainTab();
				break;
			case R.id.layout_password:
				// The first click creates the dialog; later clicks call reset on the existing one.
				if (findPasswordDialog == null) {
					findPasswordDialog = new FindPasswordDialog(getActivity());
				} else {
					findPasswordDialog.reset();
				}
				break;
			case R.id.layout_service:
				// Dials whatever text the service_no view shows at that moment.
				PhoneDialer.dialPhone(serviceNoView.getText().toString());
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (findPasswordDialog != null) {
			findPasswordDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads user info on every resume, so the nickname and avatar follow server changes each
		// time the fragment returns; a logged-out user is sent to the main tab.
		if (UserSession.isLoggedIn()) {
			loadUserInfo();
		} else {
			((MainActivity) getActivity()).selectMainTab();
		}
	}
}
