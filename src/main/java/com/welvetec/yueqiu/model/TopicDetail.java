/*
 * Holds a topic's detail together with its comments. Both the topic and each comment offer a
 * canDel check based on their canBedel flag.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class TopicDetail extends BaseResponse {

    public TopicDetailData data;

    public static class CommentVo implements Serializable {

        public String canBedel;
        public String commentUser;
        public String commentUserImag;
        public String commentUserName;
        public String content;
        public long createDate;
        public String id;
        public String topicId;

        public boolean canDel() {
            // Passes the raw canBedel string to ValidationUtils.isFlagSet, which decides which
            // values count as set.
            return ValidationUtils.isFlagSet(this.canBedel);
        }
    }

    public static class TopicDetailData extends TopicList.Topic implements Serializable {

        /**
         * These fields share names with Topic's fields, so they hide the inherited ones; code that
         * reads this object through a Topic reference sees Topic's copies.
         */
        public String canBedel;
        public List<CommentVo> comments;
        public String content;
        public long createDate;
        public String id;
        public String imgs;
        public String publicUserIco;
        public String publicUserNickName;
        public String publishUser;
        public int status;
        public String teamId;

        public boolean canDel() {
            return ValidationUtils.isFlagSet(this.canBedel);
        }
    }
}
