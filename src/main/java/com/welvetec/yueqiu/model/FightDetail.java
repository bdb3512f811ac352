/*
 * Response for one fight's detail, combining the fight, both teams, counts, admin phones and
 * several "1"/"0" flag strings. afterParse forwards to the fight and to both teams. The helper
 * methods turn the flags into booleans. They also compare stored user ids with
 * UserSession.getUserId() to choose the phone number that the current user sees.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.UserSession;

import java.io.Serializable;

public class FightDetail extends BaseResponse {
    public FightDetailData data;

    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    public static class FightDetailData implements Serializable {
        // 约战
        public FightList.Fight aaFightApply;
        // 发布队伍
        public TeamInfoList.TeamInfo publishTeam;
        // 报名队伍
        public TeamInfoList.TeamInfo entryTeam;
        // 取消约战申请处理人
        public String approveCancelFightUserId;
        // 报名人数
        public Integer entryCount;
        // 话题数
        public Integer topicCount;
        // 是否报名
        public String isSignUp;
        // 发布队伍管理员电话
        public String publishTeamAdminPhone;
        // 报名队伍管理员电话
        public String entryTeamAdminPhone;
        // 报名队伍管理员Id
        public String entryTeamAdminUserId;
        // 是否超过48小时
        public String isExceeds48hour;
        // 是否可以报名
        public String canEntry;
        // 是否可以取消约战
        public String canCancelFight;
        // 是否可以取消报名
        public String canCancelEntry;

        public FightDetailData() {

        }

        /**
         * Each child is null-checked on its own, so any of the three may be absent.
         */
        protected void afterParse() {
            if (publishTeam != null)
                publishTeam.afterParse();
            if (entryTeam != null)
                entryTeam.afterParse();
            if (aaFightApply != null)
                aaFightApply.afterParse();
        }

        /**
         * These flag getters treat only the exact string "1" as true; null, "0" or any other value
         * gives false.
         */
        public boolean isExceed48() {
            return isExceeds48hour != null && isExceeds48hour.equals("1");
        }

        public boolean canEnroll() {
            return canEntry != null && canEntry.equals("1");
        }

        public boolean isEnrolled() {
            return isSignUp != null && isSignUp.equals("1");
        }

        public boolean canCancelFight() {
            return canCancelFight != null && canCancelFight.equals("1");
        }

        public boolean canCancelEntry() {
            return canCancelEntry != null && canCancelEntry.equals("1");
        }

        /**
         * A null approver id gives false; otherwise that id is compared with the session user id.
         */
        public boolean isCancelProcessor() {
            return approveCancelFightUserId != null &&
                    approveCancelFightUserId.equals(UserSession.getUserId());
        }

        /**
         * Unlike isCancelProcessor, this calls equals on UserSession.getUserId(), so that id must
         * be non-null whenever entryTeamAdminUserId is set.
         */
        public boolean isRival() {
            return entryTeamAdminUserId != null &&
                    UserSession.getUserId().equals(entryTeamAdminUserId);
        }

        public boolean isPublisher() {
            return aaFightApply != null
                    && aaFightApply.publishUserId != null
                    && UserSession.getUserId().equals(aaFightApply.publishUserId);
        }

        /**
         * The publisher gets the entry team admin's phone, and the entry team admin gets the
         * publishing team admin's phone. Anyone else gets aaFightApply.getPhoneNumber(), which is
         * null unless publicFlag is "1"; that last branch needs aaFightApply to be non-null.
         */
        public String getPhoneNumber() {
            return isPublisher()
                    ? entryTeamAdminPhone
                    : isRival()
                    ? publishTeamAdminPhone
                    : aaFightApply.getPhoneNumber();
        }

        /**
         * Writes "1" or "0", so isEnrolled reads the new value back.
         */
        public void setSignUp(boolean isSignUp) {
            this.isSignUp = isSignUp ? "1" : "0";
        }
    }
}
