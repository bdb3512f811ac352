/*
 * Shows a non-cancelable dialog where a user sets a nickname and, optionally, an avatar. Tapping
 * the icon opens an ImagePickerDialog. The picked bitmap comes back through AvatarBitmapCallback
 * to showAvatar, which displays it and uploads it as base64 JPEG, and handleUploadResult stores
 * the returned URL in avatarUrl. The next button validates the name and sends userModifyInfo with
 * the user id, the name and avatarUrl. The host activity must forward onActivityResult so the
 * picker gets its result. Every dismissal reports false to the listener through
 * UserInfoDismissListener.
 */
package com.welvetec.yueqiu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.UserSession;

import java.io.ByteArrayOutputStream;

public class UserInfoDialog implements View.OnClickListener {

    /**
     * Package-visible because ModifyInfoResponseListener uses it for its toast.
     */
    Activity activity;
    private AlertDialog dialog;
    private EditText nameInput;
    private ImageView iconView;

    private ImagePickerDialog picker;

    private Bitmap avatar = null;
    /**
     * Stays null until an upload succeeds; submit sends whatever value it holds at that moment.
     */
    private String avatarUrl = null;
    /**
     * ModifyInfoResponseListener calls this with true on success, and UserInfoDismissListener
     * calls it with false on every dismissal. Only the dismiss listener checks it for null.
     */
    BooleanResultListener listener;
    private BitmapCallback bitmapCallback = new AvatarBitmapCallback(this);

    public UserInfoDialog(Activity activity, BooleanResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new AlertDialog.Builder(activity).create();
        // The window is configured after show, and bindViews then sets the layout, replacing the
        // empty AlertDialog content.
        dialog.show();
        // let the dialog's text field take focus and show the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // This fires for every dismissal, including the one after a successful submit.
        dialog.setOnDismissListener(new UserInfoDismissListener(this));
        bindViews(dialog.getWindow());
    }

    /**
     * Called with the picked bitmap, which must be non-null because it is compressed here. Each
     * pick starts a separate upload.
     */
    void showAvatar(Bitmap bitmap) {
        avatar = bitmap;
        iconView.setImageBitmap(avatar);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80, then encoded with Base64.DEFAULT, which inserts line breaks into the
        // output.
        avatar.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        ApiRequest request = new ApiRequest("imageUpload");
        request.addParam("imageData", base64);
        // imgType and businessId are fixed values sent with every avatar upload.
        request.addParam("imgType", "2");
        request.addParam("businessId", "12");
        ApiClient.getInstance().sendRequest(request.toString(),
                new UploadResponseListener(this), new ErrorListenerAdapter(this));
    }

    private void bindViews(Window window) {
        window.setContentView(R.layout.layout_inputuserinfo);
        nameInput = (EditText) window.findViewById(R.id.input_name);
        iconView = (ImageView) window.findViewById(R.id.icon_view);
        iconView.setOnClickListener(this);
        window.findViewById(R.id.btn_next).setOnClickListener(this);
        window.findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * Reads the uploaded image's URL from the data key. A failed upload leaves avatarUrl
     * unchanged, so a later submit sends the previous value or null.
     */
    void handleUploadResult(ResultMap map) {
        if (map.isSuccess()) {
            avatarUrl = map.getString("data");
            Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        // Names shorter than two characters after trimming are rejected; for example, " a " trims
        // to "a" and shows the error.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            Toast.makeText(activity, R.string.error_name_null, Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRequest request = new ApiRequest("userModifyInfo");
        request.addParam("id", UserSession.getUserId());
        request.addParam("nickName", name);
        // This is null when no avatar upload has succeeded yet.
        request.addParam("ico", avatarUrl);
        ApiClient.getInstance().sendRequest(request.toString(),
                new ModifyInfoResponseListener(this), new ModifyInfoErrorListener(this));
    }

    public void dismiss() {
        // This also triggers UserInfoDismissListener, so the listener receives false.
        dialog.dismiss();
    }

    /**
     * The host activity forwards its result here. It is ignored until the icon has been tapped
     * once and the picker exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (picker != null) {
            picker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.icon_view:
                // The picker is created on the first tap and reused afterwards, keeping the same
                // result callback.
                if (picker == null) {
                    picker = new ImagePickerDialog(activity, 240, 240);
                    picker.setResultListener(bitmapCallback);
                }
                picker.show();
                break;
            case R.id.btn_next:
                submit();
                break;
        }
    }
}
