package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

/**
 * Paged bid response; the bidding teams are in data.list.
 */
public class BidList extends BaseResponse {
    public BidList$BidData data;
}
