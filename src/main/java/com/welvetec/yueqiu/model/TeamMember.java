/*
 * Holds a team's members. After parsing, each member's position codes become space-separated
 * labels and memberRole is derived from userRole.
 */
package com.welvetec.yueqiu.model;

import android.text.TextUtils;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class TeamMember extends BaseResponse {

    public List<Member> data;

    @Override
    protected void afterParse()  {
        if (data != null) {
            for (Member m : data) {
                m.afterParse();
            }
        }
    }

    public static class Member implements Serializable {
        public String ico;
        public String id;
        public String nickName;
        public String position;
        public String teamId;
        public String userId;
        public String userRole; //1 创建者 2 管理员

        public Enum.MemberRole memberRole;

        /**
         * Maps each non-empty comma-separated position code through
         * OptionsLauncher.getGoodPosition and joins the labels with spaces, so "1,3" gives two
         * labels separated by one space. If every entry is empty, nothing is appended and the
         * result is an empty string.
         */
        private String getGoodPosition() {
            String s = "";
            if (TextUtils.isEmpty(position)) {
                return s;
            }
            String[] positions = ValidationUtils.splitTrimmed(position, ",");
            if (positions.length == 0) {
                return s;
            }
            StringBuilder builder = new StringBuilder(positions.length * 6);
            for (String p : positions) {
                if (!TextUtils.isEmpty(p)) {
                    builder.append(OptionsLauncher.getGoodPosition(p)).append(" ");
                }
            }
            // Drops the trailing space left by the loop, if any label was added.
            builder.setLength(Math.max(builder.length() - 1, 0));
            return builder.toString();
        }

        /**
         * Replaces position with its labels, so it must run once per parsed member; a second call
         * would try to map the labels themselves.
         */
        public void afterParse()  {
            this.position = getGoodPosition();
            this.memberRole = Enum.MemberRole.getMemberRole(userRole);
        }

        /**
         * Reads the raw userRole string rather than memberRole, so the result does not depend on
         * afterParse having run.
         */
        public boolean isCreator() {
            return !TextUtils.isEmpty(userRole) && userRole.equals("1");
        }

        public boolean isManager() {
            return !TextUtils.isEmpty(userRole) && userRole.equals("2");
        }
    }
}
