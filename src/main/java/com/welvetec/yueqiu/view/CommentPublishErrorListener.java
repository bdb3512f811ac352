/*
 * Error callback for the comment request that only runs ErrorLogger's handling; it keeps the
 * owning dialog but never touches it.
 */
package com.welvetec.yueqiu.view;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.network.ErrorLogger;

class CommentPublishErrorListener extends ErrorLogger {

    final CommentPublishDialog owner;

    CommentPublishErrorListener(CommentPublishDialog dialog) {
        this.owner = dialog;
    }

    @Override public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
