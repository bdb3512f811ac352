package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class FightDetail extends BaseResponse {
    public FightDetail$FightDetailData data;

    /**
     * Null-safe forward of the post-parse step to the detail data.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
