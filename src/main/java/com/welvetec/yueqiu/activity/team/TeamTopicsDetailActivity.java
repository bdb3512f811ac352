/*
 * Shows one topic and its comments in a swipe-menu list, with a header holding the author, time,
 * text and images. onCreate reads the topic and team ids, builds the list and requests the topic
 * detail. The reply fills the header and the comment adapter. A swipe menu leads to deleteComment,
 * and a successful reply removes the comment at commentPosition. Tapping the input area opens or
 * resets a comment dialog, and reloadTopic fetches the detail again.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.model.TopicDetail;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.TimeAgoFormatter;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.CommentPublishDialog;
import com.welvetec.yueqiu.view.adapter.ImageGridAdapter;
import com.welvetec.yueqiu.view.swipemenulistview.SwipeMenuListView;

import java.util.Date;

public class TeamTopicsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the comments shown below the header. Each detail reply that has data replaces the
     * whole list.
     */
    CommentListAdapter commentAdapter;
    ImageGridAdapter imageGridAdapter;
    private SwipeMenuListView commentList;
    private CommentPublishDialog inputDialog;
    private View headerView;
    TextView allCommentsText;
    /**
     * 话题id
     */
    private String topicId = null;
    private String teamId = null;

    /**
     * Index of the comment waiting to be deleted, or -1 before one is chosen. It is read when the
     * delete reply arrives, so it must be set before deleteComment is called.
     */
    int commentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either id may be null if its extra is absent, and nothing checks for that.
        topicId = getIntent().getStringExtra("id");
        teamId = getIntent().getStringExtra("teamId");
        setContentView(R.layout.activity_teamtopci_detail);
        initList();
        loadTopicDetail();
    }

    public void reloadTopic() {
        loadTopicDetail();
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        if ("topicDetail".equals(action)) {
            TopicDetail response = (TopicDetail) result;
            if (response.isSuccess()) {
                showTopicDetail(response);
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } else if ("deleteTopicComment".equals(action)) {
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                // The comment is removed by its stored position, not by its id, so the list must
                // not change between the request and the reply.
                commentAdapter.removeComment(commentPosition);
                Toast.makeText(this, "评论删除成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadTopicDetail() {
        ApiRequest request = new ApiRequest("topicDetail");
        request.addParam("topicId", topicId);
        request.addParam("userId", UserSession.getUserId());
        requestJson(request, TopicDetail.class);
    }

    private void showTopicDetail(TopicDetail response) {
        fillHeader(response);
        // Without data the comments are left as they were, like the header.
        if (response.data != null) {
            commentAdapter.setComments(response.data.comments);
        }
    }

    private void initList() {
        headerView = View.inflate(this, R.layout.topic_detail_head_layout, null);
        commentList = (SwipeMenuListView) findViewById(R.id.list);
        // On older platform versions, addHeaderView must be called before setAdapter, which is the
        // order used here.
        commentList.addHeaderView(headerView);
        commentAdapter = new CommentListAdapter(this);
        commentList.setAdapter(commentAdapter);
        findViewById(R.id.layout_input).setOnClickListener(this);

        // 删除评论
        commentList.setMenuCreator(new TeamTopicsDeleteMenuCreator(this));
        commentList.setOnMenuItemClickListener(new CommentMenuItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_input:
                if (inputDialog == null) {
                    inputDialog = new CommentPublishDialog(this, teamId, topicId);
                } else {
                    // Only one dialog is made per activity; later taps reset it instead of
                    // building a new one.
                    inputDialog.reset();
                }
                break;
        }
    }

    /**
     * 删除评论
     * 
     * @param commentId 评论id
     */
    void deleteComment(String commentId) {
        ApiRequest request = new ApiRequest("deleteTopicComment");
        request.addParam("id", commentId);
        request.addParam("userId", UserSession.getUserId());
        requestJson(request, BaseResponse.class);
    }

    /**
     * 标题头内容
     */
    private void fillHeader(TopicDetail response) {
        if (response == null || response.data == null) {
            return;
        }
        // Kept in a field, unlike the other header views, which are looked up again on each fill.
        allCommentsText = (TextView) headerView.findViewById(R.id.title_all);
        ImageView iconView = (ImageView) headerView.findViewById(R.id.icon_view);
        TextView nameView = (TextView) headerView.findViewById(R.id.name);
        TextView timeView = (TextView) headerView.findViewById(R.id.time);
        TextView contentView = (TextView) headerView.findViewById(R.id.content);
        GridView imageGrid = (GridView) headerView.findViewById(R.id.image_grid);

        // A new image adapter is made on every fill, so images from an earlier reply are dropped.
        imageGridAdapter = new ImageGridAdapter(this);
        imageGridAdapter.setImages(response.data.imgs);
        imageGrid.setAdapter(imageGridAdapter);
        // 点击图片
        imageGrid.setOnItemClickListener(new TopicImageItemClickListener(this));

        ImageLoader.ImageListener imageListener = CachedImageLoader.getImageListener(iconView,
                R.drawable.default_head, R.drawable.default_head);
        // The default head image shows while the icon loads and when loading fails.
        CachedImageLoader.getInstance(this).get(response.data.publicUserIco, imageListener);
        nameView.setText(response.data.publicUserNickName);
        contentView.setText(response.data.content);
        // The Date constructor reads createDate as milliseconds since the epoch.
        timeView.setText(TimeAgoFormatter.formatTimeAgo(new Date(response.data.createDate)));
        // The count falls back to 0 when the reply has no comment list.
        allCommentsText.setText(getString(R.string.all_commont, response.data.comments != null ? response.data.comments.size() : 0));
    }
}
