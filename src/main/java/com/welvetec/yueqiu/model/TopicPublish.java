/*
 * Holds the reply to publishing a topic, whose whole payload is the single string field str.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class TopicPublish extends BaseResponse {
    public TopicPublishData data;

    public static class TopicPublishData implements Serializable {

        public String str;
    }
}
