/*
 * Holds one page of topics as received, with the paging values kept as strings; no post-parse step
 * is applied.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TopicList extends BaseResponse {

    public TopicData data;

    /**
     * Also serves as the base class of TopicDetail.TopicDetailData.
     */
    public static class Topic implements Serializable {

        public String content;
        public long createDate;
        public String id;
        public String imgs;
        public String publicUserIco;
        public String publicUserNickName;
        public String publishUser;
        public int status;
        public String teamId;

    }

    public static class TopicData implements Serializable {

        public String pageNumber;
        public String pageSize;
        public String totalRow;
        public List<Topic> list;

    }
}
