/*
 * Parses the comment-publish reply into a BaseResponse after the base logging step. On success it
 * closes the dialog, reloads the topic on the owning activity and shows a success toast. On
 * failure it shows the server's message, and shows nothing when that message is empty.
 */
package com.welvetec.yueqiu.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class CommentPublishResponseListener extends LoggingResponseListener {

    final CommentPublishDialog owner;

    CommentPublishResponseListener(CommentPublishDialog dialog) {
        this.owner = dialog;
    }

    @Override public void logResponse(byte[] response) {
        super.logResponse(response);
        BaseResponse baseResp = BaseResponse.parseResponse(response, BaseResponse.class);
        if (baseResp.isSuccess()) {
            owner.dismiss();
            owner.activity.reloadTopic();
            Toast.makeText(owner.activity, "评论发布成功", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(baseResp.msg)){
            Toast.makeText(owner.activity, baseResp.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
