/*
 * Holds a user's role in a team and derives memberRole from userRoleCode after parsing. The role
 * checks read userRoleCode directly, so they reflect setApplicant at once.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;

import java.io.Serializable;

public class TeamMemberRole extends BaseResponse {

    public MemberRoleInfo data;

    @Override
    public void afterParse()  {
        data.afterParse();
    }

    public static class MemberRoleInfo implements Serializable {

        public String userId;
        public String teamId;
        public String userRoleCode;
        public String userRoleName;

        public Enum.MemberRole memberRole;

        public void afterParse()  {
            this.memberRole = Enum.MemberRole.getMemberRole(userRoleCode);
        }

        public boolean isCreator() {
            return userRoleCode != null && userRoleCode.equals("1");
        }

        public boolean isManager() {
            return userRoleCode != null && userRoleCode.equals("2");
        }

        public boolean isMember() {
            // Codes 1, 2 and 3 count as members; code 5 marks an applicant, which is not a member.
            return userRoleCode != null && (userRoleCode.equals("1") || userRoleCode.equals("2") || userRoleCode.equals("3"));
        }

        public boolean isApplicant() {
            return userRoleCode != null && userRoleCode.equals("5");
        }


        /**
         * Only userRoleCode changes; memberRole keeps the value from the last afterParse until
         * afterParse runs again.
         */
        public void setApplicant() {
            userRoleCode = "5";
        }
    }
}
