/*
 * Holds the login response: a user profile whose fields, token included, are all kept as the
 * strings received, with no afterParse step to convert them.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class LoginInfo extends BaseResponse {
    public UserInfo data;

    public static class UserInfo implements Serializable {
        public String footballAge;
        public String footballHz;
        public String height;
        public String ico;
        public String id;
        public String introduce;
        public String likeFootbalTeam;
        public String likeFootballStar;
        public String mobile;
        public String nickName;
        public String position;
        public String professional;
        public String remarks;
        public String weight;
        public String yob;
        public String token;
    }
}
