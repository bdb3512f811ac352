/*
 * Response for one page of bids. The data field wraps the page number and page size, both kept as
 * strings, together with a list of bid entries. Each entry names a team and a user by id, and
 * carries the team's badge url, the team's name and the bid price, which is also a string.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BidList extends BaseResponse {
    public BidData data;

    public static class BidData implements Serializable {
        /**
         * 页面记当前数
         */
        public String pageNumber;

        /**
         * 每页记录数
         */
        public String pageSize;
        /**
         * 竞价队伍列表
         */
        public List<BidInfo> list;
    }

    public static class BidInfo implements Serializable {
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
}
