/*
 * Response for a page of fights. After parsing, FightData runs each Fight's hook, which rewrites
 * gameFormat and both fee fields through OptionsLauncher. The status predicates read the status
 * code as a string, from "0" for published through "3" to "6" for the cancel flow, and getStatus
 * maps that code to a string resource. getStatus, isDone, isValidate and isSuccess need a non-null
 * status, while the cancel predicates return false when status is null.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class FightList extends BaseResponse {
    public FightData data;

    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    public static class Fight implements Serializable {
        public String id;
        public String teamName;
        public String teamBadgeUrl;
        public String gameTime;
        public String gameAddress;
        public String gameFormat;
        public String publicFlag;
        public String feeReferee;
        public String feeSite;
        public String status; // 约战状态
        public String refereeNum; // 裁判人数
        public String publishUserPhone;
        public String publishUserId;
        public String publishTeamId;
        public String week;
        public String timeType;

        /**
         * Starts at 1, and only isContest reads it; a value of 2 marks a contest.
         */
        private int type = 1;// 2-contest


        /**
         * Overwrites the parsed codes in place. isFreeReferee, isFreeSite and any later reader of
         * these fields therefore see the values that OptionsLauncher returned.
         */
        protected void afterParse() {
            gameFormat = OptionsLauncher.getTeamGoodFormat(gameFormat);
            feeReferee = OptionsLauncher.getFeeType(feeReferee);
            feeSite = OptionsLauncher.getFeeType(feeSite);
        }

        /**
         * Unknown codes keep the published text. Codes "1" and "2" share one string. status must
         * not be null.
         */
        public int getStatus() {
            int status = R.string.fight_status_published;
            if (this.status.equals("0")) {
                // 已发布
                status = R.string.fight_status_published;
            } else if (this.status.equals("1")) {
                // 约战成功
                status = R.string.fight_status_success;
            } else if (this.status.equals("2")) {
                // 约战完成
                status = R.string.fight_status_success;
            } else if (this.status.equals("3")) {
                // 申请取消
                status = R.string.fight_status_canceling;
            } else if (this.status.equals("4")) {
                // 管理员拒绝取消
                status = R.string.fight_status_deny;
            } else if (this.status.equals("5")) {
                // 取消失败（超时系统拒绝）
                status = R.string.fight_status_default_deny;
            } else if (this.status.equals("6")) {
                // 取消成功
                status = R.string.fight_status_canceled_title;
            }
            return status;
        }

        /**
         * True only for code 2; status must be non-null.
         */
        public boolean isDone() {
            return this.status.equals("2");
        }

        /**
         * Codes 5 and 6 both count as cancelled. A cancel that failed on timeout therefore reads
         * as cancelled here and also as denied in isCancelDenied.
         */
        public boolean isCancel() {
            return this.status != null && (this.status.equals("5")
                    || this.status.equals("6"));
        }

        public boolean isCancelDone() {
            return this.status != null && (this.status.equals("6"));
        }

        /**
         * Codes 4 and 5 cover a cancel refused by an admin or refused on timeout.
         */
        public boolean isCancelDenied() {
            return this.status != null && (this.status.equals("4")
                    || this.status.equals("5"));
        }

        public boolean isCancelWait() {
            return this.status != null && (this.status.equals("3"));
        }

        /**
         * Covers the whole cancel flow, codes 3 through 6. For example, status 4 gives true here
         * and in isCancelDenied but false in isCancel.
         */
        public boolean isStateCancel() {
            return this.status != null && (this.status.equals("3")
                    || this.status.equals("4")
                    || this.status.equals("5")
                    || this.status.equals("6"));
        }

        /**
         * Tests the fee value left by afterParse, not the raw parsed code.
         */
        public boolean isFreeReferee() {
            return ValidationUtils.isFlagSet(feeReferee);
        }

        public boolean isFreeSite() {
            return ValidationUtils.isFlagSet(feeSite);
        }

        /**
         * True for codes 0 and 1, published or matched; status must be non-null.
         */
        public boolean isValidate() {
            return status.equals("0") || status.equals("1");
        }

        public boolean isSuccess() {
            return status.equals("1");
        }

        public boolean isContest() {
            return type == 2;
        }

        /**
         * Converts on every call and leaves refereeNum itself unchanged, unlike the fields that
         * afterParse rewrites.
         */
        public String getRefereeNum() {
            return OptionsLauncher.getJudgeCount(refereeNum);
        }

        public boolean isExactTime() {
            return !ValidationUtils.isFlagSet(timeType);
        }

        /**
         * Returns the publisher's phone only when publicFlag is exactly "1"; a null publicFlag or
         * any other value gives null.
         */
        public String getPhoneNumber() {
            return publicFlag != null
                    && publicFlag.equals("1") ? publishUserPhone : null;
        }
    }

    public static class FightData implements Serializable {
        public String pageNumber;
        public String pageSize;
        public List<Fight> list;
        /**
         * A null or empty list is skipped; otherwise each fight's fields are converted once per
         * call.
         */
        protected void afterParse() {
            if (list != null && list.size() > 0) {
                for (Fight current : list) {
                    current.afterParse();
                }
            }
        }
    }
}
