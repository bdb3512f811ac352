/*
 * Offers a bottom sheet with camera, gallery and cancel buttons, then drives a chain of activity
 * results that ends in a cropped Bitmap. Choosing camera or gallery starts an external activity
 * and dismisses the sheet. The host Activity must forward its onActivityResult calls to
 * handleActivityResult. That method sends either image to the system crop action, and when the
 * crop returns it hands the bitmap to the BitmapCallback. imageUri is state shared across these
 * steps, so the same dialog instance has to outlive the whole round trip.
 */
package com.welvetec.yueqiu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImagePickerDialog extends AlertDialog implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    /**
     * aspectX and aspectY set both the crop ratio and the output size in pixels; for example, 300
     * and 300 give a 300 by 300 square.
     */
    private int aspectX;
    private int aspectY;
    private Uri imageUri;
    private BitmapCallback resultListener;

    public ImagePickerDialog(Activity context, int aspectX, int aspectY) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.activity = context;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        initContentView();
    }

    private void setBottomSlideUpDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Stretching the window to the display width and anchoring it at the bottom makes the
        // dialog a full-width bottom sheet.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initContentView() {
        contentView = View.inflate(activity, R.layout.layout_camera_gallary, null);
        contentView.findViewById(R.id.btn_camera).setOnClickListener(this);
        contentView.findViewById(R.id.btn_gallary).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void startGalleryPick() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // handleActivityResult matches request codes 10244, 10245 and 10246. The Activity, not
        // this dialog, receives each result and must pass it on.
        activity.startActivityForResult(intent, 10244);
    }

    private void startCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to one fixed temp file, so each capture overwrites the previous
        // one. The uri is kept for the crop step.
        imageUri = Uri.fromFile(new File(StorageUtils.getYueqiuDirectory() + File.separator + "tempimg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 10245);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bitmap photo;
            switch (requestCode) {
                case 10245:
                    startCrop(imageUri);
                    break;
                case 10244:
                    // A gallery result carries the picked image's uri in its intent. A camera
                    // result instead relies on the uri saved before capture.
                    startCrop(data.getData());
                    break;
                case 10246:
                    // When an intent comes back, the bitmap is read from its "data" extra.
                    // Otherwise the file at imageUri, which startCrop set, is decoded.
                    if (data != null) {
                        photo = data.getParcelableExtra("data");
                    } else {
                        try {
                            InputStream in = activity.getContentResolver().openInputStream(imageUri);
                            photo = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A missing or unreadable file ends here and the listener is not called.
                            break;
                        }
                    }
                    if (resultListener != null) {
                        resultListener.onBitmapLoaded(photo);
                    }
                    break;
            }
        }
    }

    public void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", aspectX);
        intent.putExtra("outputY", aspectY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        // This replaces the camera uri, so a crop that returns no intent is read back from this
        // file.
        imageUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, 10246);
    }

    public void setResultListener(BitmapCallback listener) {
        resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                startCameraCapture();
                dismiss();
                break;
            case R.id.btn_gallary:
                startGalleryPick();
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setBottomSlideUpDialog();
    }
}
