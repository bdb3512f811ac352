/*
 * Response for a page of challenges that passes a post-parse hook down the tree. The top-level
 * afterParse forwards to Data, Data forwards to each Challenge, and each Challenge forwards to its
 * ChallengerInfo, whose own hook is empty. Unlike ChallengeDetail, the prices, the margin and the
 * flag are numeric Long fields here, and isOver reads the completion flag.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChallengeList extends BaseResponse {
    public Data data;

    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    public static class Challenge implements Serializable {
        /**
         * 竞拍详情
         */
        public ChallengerInfo aaChallengeStar;

        /**
         * 竞拍总数
         */
        public int bidCount;

        /**
         * Requires aaChallengeStar to be non-null, because it is dereferenced without a check.
         */
        protected void afterParse() {
            aaChallengeStar.afterParse();
        }
    }

    public static class ChallengerInfo implements Serializable {
        /**
         * 擂台id
         */
        public String id;
        /**
         * 擂台名字
         */
        public String title;
        /**
         * 显示在首页
         */
        public Long showInHomePage;
        /**
         * 图片
         */
        public String images;

        /**
         * 竞拍起价
         */
        public Long floorPrice;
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
        public Long margin;
        /**
         * 竞拍规则
         */
        public String rule;
        /**
         * 状态标志，2 表示完成
         */
        public Long flag;

        /**
         * 竞价队伍的排名数量
         */
        public Long topN;

        /**
         * 加价幅度
         */
        public Long stepPrice;

        /**
         * 详情
         */
        public String detail;
        /**
         * 当前状态标签显示
         */
        public String challengeDisplayStatus;

        protected void afterParse() {

        }

        /**
         * Unboxes flag and compares it numerically with 2, so flag must not be null. For example,
         * a flag of 2 gives true and a flag of 1 gives false.
         */
        public boolean isOver() {
            return flag == 2;
        }

    }

    public static class Data implements Serializable {
        public String pageNumber;
        public String pageSize;
        public String totalPage;
        public String totalRow;
        public List<Challenge> list;

        /**
         * A null or empty list is skipped; otherwise every challenge's hook runs in list order.
         */
        protected void afterParse() {
            if (list != null && list.size() > 0) {
                for (Challenge current : list) {
                    current.afterParse();
                }
            }
        }
    }
}
