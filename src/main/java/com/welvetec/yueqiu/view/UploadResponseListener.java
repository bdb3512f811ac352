/*
 * Receives the reply to UserInfoDialog's imageUpload request. It logs the reply through the parent
 * class, parses it as a ResultMap and passes it to handleUploadResult.
 */
package com.welvetec.yueqiu.view;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;
import com.welvetec.yueqiu.network.ResultMap;

class UploadResponseListener extends LoggingResponseListener {
    final UserInfoDialog owner;

    UploadResponseListener(UserInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void logResponse(byte[] body) {
        super.logResponse(body);
        owner.handleUploadResult(BaseResponse.parseResponse(body, ResultMap.class));
    }
}
