package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class FightList extends BaseResponse {
    public FightList$FightData data;

    /**
     * Null-safe forward of the post-parse step to the page data.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
