package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class ChallengeList extends BaseResponse {
    public ChallengeList$Data data;

    /**
     * Null-safe forward of the post-parse step to the page data.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
