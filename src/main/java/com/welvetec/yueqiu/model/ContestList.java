package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class ContestList extends BaseResponse {
    public ContestList$ContestData data;

    /**
     * Null-safe forward of the post-parse step to the page data.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
