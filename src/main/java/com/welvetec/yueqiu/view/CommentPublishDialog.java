/*
 * Shows a modal comment-entry dialog over a team topic detail screen and posts the trimmed text,
 * together with the team id, topic id and current user id, as a "commentPublish" request. The
 * constructor shows the dialog first and then sets its window flags and content view, after which
 * bindViews wires the cancel and send buttons to onClick. The reply goes to
 * CommentPublishResponseListener, which on success dismisses this dialog and asks the activity to
 * reload the topic. reset() clears the text and reshows the same dialog, so one instance can be
 * reused.
 */
package com.welvetec.yueqiu.view;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.team.TeamTopicsDetailActivity;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;

public class CommentPublishDialog implements View.OnClickListener {

    /**
     * Package-visible so the response listener can reach the activity to reload the topic and show
     * toasts.
     */
    TeamTopicsDetailActivity activity;
    private AlertDialog dialog;
    private EditText inputField;

    private String teamId, topicId;

    public CommentPublishDialog(TeamTopicsDetailActivity activity, String teamId, String topicId) {
        this.activity = activity;
        this.teamId = teamId;
        this.topicId = topicId;

        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // Clearing these two flags lets the EditText in the custom layout take focus and raise the
        // soft keyboard, which an AlertDialog without its own input views would otherwise block.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Neither the back key nor an outside tap closes it, so only the cancel button or a
        // successful send dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.topic_publish_comment_layout);
        bindViews(window);
    }

    private void bindViews(Window window) {
        inputField = (EditText) window.findViewById(R.id.input_name);
        TextView labelField = (TextView) window.findViewById(R.id.label);
        labelField.getPaint().setFakeBoldText(true);

        window.findViewById(R.id.cancel).setOnClickListener(this);
        window.findViewById(R.id.send).setOnClickListener(this);

    }

    private void submitComment() {
        String content = inputField.getText().toString().trim();
        // Input made only of whitespace trims to an empty string and gets the empty-text toast
        // instead of a request.
        if (!TextUtils.isEmpty(content) && content.length() >= 1) {
            ApiRequest request = new ApiRequest("commentPublish");
            request.addParam("teamId", teamId);
            request.addParam("topicId", topicId);
            request.addParam("content", content);
            request.addParam("commentUser", UserSession.getUserId());
            // Both listeners keep a reference to this dialog so they can act on it when the reply
            // arrives.
            ApiClient.getInstance().sendRequest(request.toString(),
                    new CommentPublishResponseListener(this),
                    new CommentPublishErrorListener(this));
        } else {
            Toast.makeText(activity, R.string.empty_text_tips, Toast.LENGTH_SHORT).show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Reuses the same AlertDialog and only calls show when it is hidden, so calling reset on a
     * visible dialog just clears the text.
     */
    public void reset() {
        inputField.setText("");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel and send ids are handled; clicks from any other view fall through and do
        // nothing.
        if (v != null) {
            switch (v.getId()) {
                case R.id.cancel:
                    dismiss();
                    break;
                case R.id.send:
                    submitComment();
                    break;
            }
        }
    }
}
