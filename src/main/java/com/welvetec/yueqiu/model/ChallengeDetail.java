package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.Date;

public class ChallengeDetail extends BaseResponse {
    public DetailInfo data;

    /**
     * Forwards the post-parse step only when data is present, so a response without data is left
     * alone.
     */
    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    /**
     * 擂台的详细信息
     */
    public static class ChallengeInfo implements Serializable {
        /**
         * 擂台名字
         */
        public String title;
        /**
         * 擂台起价
         */
        public String floorPrice;
        /**
         * 竞拍时长-开始时间
         */
        public Date startTime;
        /**
         * 竞拍时长-截止时间
         */
        public Date endTime;

        /**
         * 上架时间
         */
        public Date shelfTime;

        /**
         * 竞拍保证金
         */
        public String margin;

        /**
         * 竞拍图片
         */
        public String images;

        /**
         * 竞拍规则
         */
        public String rule;

        /**
         * 加价幅度
         */
        public String stepPrice;

        /**
         * 详情
         */
        public String detail;

        public String id;

        /**
         * Empty hook that DetailInfo.afterParse does not forward to. Price and margin stay strings
         * here, unlike the Long fields of ChallengeList.ChallengerInfo.
         */
        protected void afterParse() {

        }
    }

    /**
     * Detail payload: the leading bid, the current user's bid and the challenge itself.
     */
    public static class DetailInfo implements Serializable {
        /**
         * 擂主的信息
         */
        public UserBid maxHighPricebid;

        /**
         * 自己的信息
         */
        public UserBid mybid;

        /**
         * 擂台的信息
         */
        public ChallengeInfo aaChallengeStar;

        /**
         * 擂台的状态
         */
        public String challeneStatus;


        /**
         * Empty, so neither the bids nor aaChallengeStar get a post-parse step.
         */
        protected void afterParse() {
        }
    }

    /**
     * A bid in the detail view: the BidList.BidInfo fields plus bidStatus.
     */
    public static class UserBid implements Serializable {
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
}
