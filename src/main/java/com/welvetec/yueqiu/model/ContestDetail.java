package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class ContestDetail extends BaseResponse {
    public ContestDetail$ContestDetailData data;

    /**
     * Null-safe forward of the post-parse step to the detail data.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
