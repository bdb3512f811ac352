package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * One bidding team; price is a string, not a number, so parse it before comparing.
 */
public class BidList$BidInfo implements Serializable {
    /**
     * 球队Id
     */
    public String teamId;
    /**
     * 用户Id
     */
    public String userId;

    /**
     * 球队图片
     */
    public String badgeUrl;

    /**
     * 球队名字
     */
    public String teamName;

    /**
     * 竞价金额
     */
    public String price;
}
