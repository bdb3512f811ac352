package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

/**
 * Response carrying the banners; data is an array, not a List.
 */
public class BannerList extends BaseResponse {
    public BannerList$Banner[] data;
}
