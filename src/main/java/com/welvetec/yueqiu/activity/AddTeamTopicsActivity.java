/*
 * Composes a team topic from text and photos, uploads each pending photo one at a time as a Base64
 * JPEG, then publishes the topic with the returned image URLs. submit checks the input, disables
 * the action bar and posts message 1001 to the handler to start uploading. Each successful
 * imageUpload result stores the URL, drops the photo from pendingPhotos and calls uploadNext
 * again. When nothing is pending and a submit was requested, publishTopic sends the text and URL
 * list. The topicPublish result closes the screen. uploadedUrls is written under pendingKey but
 * read by photo path, so pending keys must be photo paths.
 */
package com.welvetec.yueqiu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.gallery.bean.Photo;
import com.welvetec.yueqiu.model.TopicPublish;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.PhotoPickerDialog;
import com.welvetec.yueqiu.view.PhotoSelectListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 发布话题
 */
public class AddTeamTopicsActivity extends BaseActivity {
    private GridView photoGrid;
    private String teamId;
    PhotoGridAdapter photoAdapter;
    /**
     * Photos in the topic; their order sets the order of URLs in the published list.
     */
    ArrayList<Photo> photos = new ArrayList<Photo>();
    /**
     * Photos not yet uploaded. An entry is removed only after its upload succeeds.
     */
    Map<String, Photo> pendingPhotos = new HashMap<String, Photo>();
    PhotoPickerDialog photoPicker;
    private Map<String, String> uploadedUrls = new HashMap<String, String>();
    private EditText contentEdit;
    /**
     * Set by submit and cleared on any failure; uploadNext publishes only while it is true, so
     * uploads that finish before a submit do not publish.
     */
    private boolean submitRequested = false;
    /**
     * Key of the photo whose upload is in flight, or null when none is; submit reads null as
     * "uploads must be started".
     */
    private String pendingKey;
    View.OnClickListener clickListener = new PhotoDeleteListener(this);
    Handler handler = new PhotoHandler(this);
    PhotoSelectListener photoPickListener = new PhotoSelectCallback(this);

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.content);
        photoGrid = (GridView) findViewById(R.id.photo_grid);

        photoAdapter = new PhotoGridAdapter(this, this);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoSourceItemClickListener(this));
    }

    /**
     * Decodes the whole file, re-encodes it as JPEG at quality 80 and sends it Base64-encoded; if
     * the file cannot be decoded, nothing is sent and the photo stays pending.
     */
    private void uploadPhoto(Photo photo) {
        Bitmap bitmap = BitmapFactory.decodeFile(photo.path);// 生成位图
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos); // 压缩位图
            // 原始数据
            byte[] bt = baos.toByteArray(); // 转为字节数组
            String pic = Base64.encodeToString(bt, Base64.DEFAULT); // 字节数组转字符串
            ApiRequest request = new ApiRequest("imageUpload");
            request.addParam("imageData", pic);
            request.addParam("imgType", "2");
            request.addParam("businessId", "12");
            requestJson(request, ResultMap.class);
        }
    }

    final void submit() {
        String topic = contentEdit.getText().toString();
        // Rejects only a post with no photos and blank text; text alone or photos alone are
        // accepted.
        if (photos.size() == 0 && TextUtils.isEmpty(topic)) {
            Toast.makeText(this, R.string.empty_text_tips,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Disables the action bar so the submit button cannot be pressed again while the
            // requests run.
            setActionBarEnabled(false);
            submitRequested = true;
            // With nothing pending, publish at once; otherwise the last upload callback publishes
            // through uploadNext. After a failed upload (pendingKey cleared) uploads start again.
            if (pendingPhotos == null || pendingPhotos.size() == 0) {
                publishTopic();
            } else if (pendingKey == null) {
                // Clears any queued start message first, so only one upload chain is started.
                handler.removeMessages(1001);
                handler.sendEmptyMessage(1001);
            }

        }
    }

    /**
     * HashMap order is arbitrary, so photos upload in no fixed order; the published order comes
     * from photos instead.
     */
    final void uploadNext() {
        if (pendingPhotos.size() > 0) {
            Iterator<String> keys = pendingPhotos.keySet().iterator();
            if (keys.hasNext()) {
                pendingKey = keys.next();
            }
            uploadPhoto(pendingPhotos.get(pendingKey));
        } else {
            if (submitRequested) {
                publishTopic();
            }
        }

    }

    private void publishTopic() {
        ApiRequest request = new ApiRequest("topicPublish");
        request.addParam("teamId", teamId);
        request.addParam("userId", UserSession.getUserId());
        request.addParam("content", contentEdit.getText().toString());

        request.addParam("imgs", buildImageList());
        requestJson(request, TopicPublish.class);
    }

    /**
     * Appends each URL followed by a comma, so two photos with URLs u1 and u2 give "u1,u2,", and
     * no photos give an empty string.
     */
    private String buildImageList() {
        String list = "";
        for (Photo photo : photos) {
            String url = uploadedUrls.get(photo.path);
            list += url + ",";
        }
        return list;
    }

    @Override
    protected void initBackButton(ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setActionButton(R.string.topic_deliver, 0, new AddPhotoClickListener(this));
    }

    @Override
    protected <T> void onResultReceived(T result, String tag) {
        // Results are told apart by their tag, which equals the API name used in the request.
        if ("imageUpload".equals(tag)) {
            ResultMap res = (ResultMap) result;
            // On a failed upload the photo stays pending and the button comes back, so that a
            // new submit uploads it again.
            if (res.isSuccess()) {
                // Records the URL under the in-flight key before removing that key, then chains to
                // the next upload or the publish.
                uploadedUrls.put(pendingKey, res.getString("data"));
                pendingPhotos.remove(pendingKey);
                uploadNext();
            } else {
                pendingKey = null;
                submitRequested = false;
                setActionBarEnabled(true);
                Toast.makeText(this, res.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else if ("topicPublish".equals(tag)) {
            TopicPublish res = (TopicPublish) result;
            if (res.isSuccess()) {
                Toast.makeText(this, R.string.topics_published,
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, res.msg, Toast.LENGTH_SHORT)
                        .show();
                submitRequested = false;
                setActionBarEnabled(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the picker dialog only once one has been created.
        if (photoPicker != null) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The team id comes from the "id" extra and is sent as teamId when publishing.
        teamId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_addtopic);
        setTitle(R.string.add_topic);
        initViews();
    }
}
