/*
 * Bottom dialog offering camera, gallery or cancel. Gallery starts ImageDirActivity with the
 * current photos under "PHOTO_LIST" and request code 10244; camera starts an image capture that
 * writes to a timestamp-named file in the app's directory, with request code 10245. Both are
 * started on the host activity, so the host has to pass its onActivityResult calls on to this
 * dialog, which delivers a list or a single Photo to the PhotoSelectListener. The dialog dismisses
 * itself right after launching either one.
 */
package com.welvetec.yueqiu.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.gallery.ImageDirActivity;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;
import com.welvetec.yueqiu.util.DateUtils;
import com.welvetec.yueqiu.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos through {@link ImageDirActivity} or by camera capture;
 * the result is delivered through {@link #onActivityResult}.
 */
public class PhotoPickerDialog extends AlertDialog implements View.OnClickListener {
    private View contentView;
    /**
     * A list owned by the dialog, filled from the constructor argument, so later changes to the
     * caller's list do not change what is sent to the gallery.
     */
    private ArrayList<Photo> photos = new ArrayList<Photo>();
    private Activity activity;
    /**
     * Set only by openCamera, so the 10245 result branch depends on this same instance having
     * launched the camera.
     */
    private Uri photoUri;

    private PhotoSelectListener listener;

    public PhotoPickerDialog(Activity context, List<Photo> photos) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.activity = context;
        this.photos.addAll(photos);
        initViews();
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params =  window.getAttributes();
        // Full screen width anchored to the bottom; this runs from onCreate, after the content
        // view is set.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void initViews() {
        // Inflated in the constructor but attached in onCreate, so the buttons are wired before
        // the dialog is first shown.
        contentView = View.inflate(activity, R.layout.layout_camera_gallary, null);
        contentView.findViewById(R.id.btn_camera).setOnClickListener(this);
        contentView.findViewById(R.id.btn_gallary).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void openGallery() {
        Intent intent = new Intent(activity.getApplicationContext(), ImageDirActivity.class);
        intent.putExtra("PHOTO_LIST", photos);
        activity.startActivityForResult(intent, 10244);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current timestamp with no extension, and the capture app writes the
        // image there through EXTRA_OUTPUT.
        photoUri = Uri.fromFile(new File(StorageUtils.getYueqiuDirectory() +
                File.separator + DateUtils.getCurrentTimestamp()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, 10245);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10244:
                // A cancelled or empty gallery result is ignored; if the extra is absent the
                // listener receives null.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (listener != null) {
                        ArrayList<Photo> list =
                                data.getParcelableArrayListExtra("PHOTO_LIST");
                        listener.onPhotosSelected(list);
                    }
                }
                break;
            case 10245:
                // This branch never reads data, because the output location is already known from
                // photoUri.
                if (listener != null && resultCode == Activity.RESULT_OK) {
                    Photo photo = new Photo();
                    photo.path = photoUri.toString();
                    if (photo.path.contains(File.pathSeparator)) {
                        photo.path = photo.path.substring(
                                photo.path.indexOf(File.pathSeparator) + 1,
                                photo.path.length());
                    }
                    listener.onPhotoSelected(photo);
                }
                break;
        }
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override public void onClick(View view) {
        // Camera and gallery start their activity before the dialog dismisses itself.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_camera:
                openCamera();
                dismiss();
                break;
            case R.id.btn_gallary:
                openGallery();
                dismiss();
                break;
        }
    }

    /**
     * The content view and window layout are applied here, so they take effect when the dialog is
     * first shown.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        applyWindowLayout();
    }
}
