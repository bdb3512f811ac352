/*
 * Holds team records and supplies the post-parse step shared with TeamInfoPageList. The static
 * afterParse runs each team's afterParse and then cuts goodFormat down to one value. TeamInfo
 * keeps raw codes in its fields and maps them to labels in its getters on every call, so callers
 * use getHasCoach, getAvgAge and the other getters rather than the fields.
 */
package com.welvetec.yueqiu.model;

import android.text.TextUtils;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class TeamInfoList extends BaseResponse {

    public List<TeamInfo> data;

    /**
     * Example: goodFormat "5,7,11" becomes "11"; a single value or an empty string stays as it is.
     * getGoodFormat later maps the remaining value to a label.
     */
    protected static void afterParse(List<TeamInfo> list)  {
        if (isEmpty(list)) {
            return;
        }
        for (TeamInfo team : list) {
            team.afterParse();
            // 多个值时只保留最后一个
            String[] formats = ValidationUtils.splitTrimmed(team.goodFormat, ",");
            if (formats != null && formats.length > 1) {
                team.goodFormat = formats[formats.length - 1];
            }
        }
    }

    @Override
    protected void afterParse()  {
        afterParse(this.data);
    }

    public static class TeamInfo implements Serializable {
        public static final int TEAM_STATUS_UN_APPROVE = 0;
        public static final int TEAM_STATUS_APPROVE = 1;
        public static final int TEAM_STATUS_APPROVE_FAIL = 2;
        public static final int TEAM_STATUS_BLACK = 3;

        public String avgAge;
        public int breachCount;
        public String color;
        public String court;
        public String createBy;
        public String eamIntroduction;
        public String goodFormat;
        public String hasCoach;
        public String id;
        public String introduces;
        public String point;
        public int status;
        public String teamName;
        public String teamType;
        public String buildDate;
        public String frequency;
        public String areaId;
        public String areaName;
        public String badgeUrl;

        /**
         * Only status 1 counts; statuses 0, 2 and 3 are all not valid.
         */
        public boolean isValid() {
            return status == TEAM_STATUS_APPROVE;
        }

        /**
         * 队伍是否有违约记录
         *
         * @return true 有 false 没有
         */
        public boolean isWarning() {
            return breachCount > 0;
        }

        /**
         * Empty, so teams parsed outside TeamInfoList.afterParse keep their raw fields unchanged.
         */
        public void afterParse() {
        }

        public String[] getCourts() {
            // Splits on commas without trimming, and returns null rather than an empty array when
            // court is null or empty.
            return !TextUtils.isEmpty(court) ? court.split(",") : null;
        }

        public String getHasCoach() {
            return OptionsLauncher.getHasCoach(this.hasCoach);
        }

        public String getAvgAge() {
            return OptionsLauncher.getAvgAge(this.avgAge);
        }

        public String getFrequency() {
            return OptionsLauncher.getFrequency(this.frequency);
        }

        public String getTeamType() {
            return OptionsLauncher.getTeamType(this.teamType);
        }

        /**
         * Orders the comma-separated codes from largest to smallest number and joins their labels
         * with commas, so "7,11,5" gives the labels of 11, 7 and 5 in that order. Empty input
         * returns an empty string.
         */
        public String getGoodFormat() {
            String s = "";
            if (TextUtils.isEmpty(goodFormat)) {
                return s;
            }

            String[] formats = ValidationUtils.splitTrimmed(goodFormat, ",");
            if (formats.length == 0) {
                return s;
            }
            // 按数值从大到小排序
            String[] sorted = new String[formats.length];
            try {
                // A selection sort: each pass finds the largest entry still present, copies it
                // into sorted and nulls it in formats so later passes skip it. Only the local
                // array is changed, not the field. If a value fails to parse, the loop stops and
                // the unfilled slots stay null, which the join below skips.
                for (int i = 0; i < sorted.length; i++) {
                    int max = -1;
                    for (int j = 0; j < formats.length; j++) {
                        if (formats[j] == null) {
                            continue;
                        }
                        if (max < 0 || Integer.parseInt(formats[j]) > Integer.parseInt(formats[max])) {
                            max = j;
                        }
                    }
                    if (max >= 0) {
                        sorted[i] = formats[max];
                        formats[max] = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringBuilder builder = new StringBuilder(formats.length * 6);
            for (String format : sorted) {
                if (!TextUtils.isEmpty(format)) {
                    builder.append(OptionsLauncher.getTeamGoodFormat(format)).append(",");
                }
            }
            // Drops the trailing comma, if any label was added.
            builder.setLength(Math.max(builder.length() - 1, 0));
            return builder.toString();
        }
    }
}
