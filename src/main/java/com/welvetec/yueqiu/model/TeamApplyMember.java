/*
 * Holds the list of applications to join a team; each entry keeps its raw string fields, with no
 * post-parse step.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TeamApplyMember extends BaseResponse {


    public List<ApplyMember> data;

    public static class ApplyMember implements Serializable {
        public String applyUserId;
        public String applyUserName;
        public String ico;
        public String id;
        public String teamId;
    }
}
