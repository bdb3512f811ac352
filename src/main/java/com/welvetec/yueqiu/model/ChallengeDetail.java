package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

public class ChallengeDetail extends BaseResponse {
    public ChallengeDetail$DetailInfo data;

    /**
     * Forwards the post-parse step only when data is present, so a response without data is left
     * alone.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }
}
