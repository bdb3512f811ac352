/*
 * Response holding an array of banners, each with a type, an image url, a jump type and content,
 * and an order that is kept as a string rather than a number.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class BannerList extends BaseResponse {
    public Banner[] data;

    public static class Banner implements Serializable {
        // Banner类型
        public String bannerType;
        // 图片url
        public String imgUrl;
        // 跳转类型
        public String jumpType;
        // 跳转内容
        public String jumpContent;
        // 顺序
        public String order;
    }
}
