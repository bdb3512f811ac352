package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * All fields are strings, including order, so sorting on it as text puts "10" before "2".
 */
public class BannerList$Banner implements Serializable {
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
