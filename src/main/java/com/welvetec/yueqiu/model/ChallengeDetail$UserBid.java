package com.welvetec.yueqiu.model;

import java.io.Serializable;

/**
 * A bid in the detail view: the BidList$BidInfo fields plus bidStatus.
 */
public class ChallengeDetail$UserBid implements Serializable {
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

    /**
     * 竞价状态
     */
    public String bidStatus;

    /**
     * Empty hook; no field is converted after parsing.
     */
    protected void afterParse() {

    }
}
