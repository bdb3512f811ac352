/*
 * Holds a list of team members for removal. After parsing, each member's position codes are
 * replaced by labels and memberRole is derived from the raw userRole string.
 */
package com.welvetec.yueqiu.model;

import android.text.TextUtils;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class TeamDelMember extends BaseResponse {
    public List<DelMember> data;


    @Override
    protected void afterParse()  {
        if (this.data == null) {
            return;
        }
        for (DelMember d : this.data) {
            d.afterParse();
        }
    }

    public static class DelMember implements Serializable {
        public String ico;
        public String id;
        public String nickName;
        public String position;
        public String teamId;
        public String userId;
        public String userRole;

        public Enum.MemberRole memberRole;

        /**
         * Splits position on commas, maps each non-empty code through
         * OptionsLauncher.getGoodPosition and joins the labels with single spaces, so "1,3"
         * becomes two labels separated by one space; setLength then trims the trailing space.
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
            builder.setLength(builder.length() - 1);
            return builder.toString();
        }

        /**
         * Overwrites position with its labels, so it should run once; memberRole is set from the
         * unchanged userRole string.
         */
        public void afterParse()  {
            this.position = getGoodPosition();
            this.memberRole = Enum.MemberRole.getMemberRole(userRole);
        }
    }
}
