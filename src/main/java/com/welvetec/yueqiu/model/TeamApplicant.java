/*
 * Holds one team application record as returned, with every id and name kept as a string.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class TeamApplicant extends BaseResponse {


    public Applicant data;

    public static class Applicant implements Serializable {

        public String applyUserNameapplyUserName;
        public String id;
        public String teamId;
        public String userId;

    }
}
