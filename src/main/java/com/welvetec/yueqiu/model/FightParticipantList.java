/*
 * Holds a list of fight participants and, after parsing, rewrites each participant's coded fields
 * into display labels in place. The response's afterParse walks data and calls each Participant's
 * afterParse, which replaces goodFormat, frequency, teamType and avgAge with values from
 * OptionsLauncher. A null list is skipped.
 */
package com.welvetec.yueqiu.model;

import android.text.TextUtils;

import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.List;

public class FightParticipantList extends BaseResponse {
    public List<Participant> data;

    @Override
    protected void afterParse()  {
        if (data != null) {
            for (Participant p : data) {
                p.afterParse();
            }
        }
    }

    public static class Participant implements Serializable {
        public String areaId;
        public String areaName;
        public String color;
        public String court;
        public String goodFormat;
        public String introduces;
        public Long entryTeamId;
        public Long entryUserId;
        public String entryUserPhone;
        public Long fightApplyId;
        public Long id;
        public Long point;
        public Integer status;
        public String teamName;
        public String teamType;
        public String badgeUrl;
        public String frequency;
        public String avgAge;

        /**
         * Keeps only the numerically largest comma-separated entry and maps that one value to a
         * label, so "5,11,7" keeps "11". max starts at "0", so if no entry is above zero, "0" is
         * looked up. If an entry fails to parse, the loop stops and the largest value found before
         * it is used. Empty input returns an empty string without any lookup.
         */
        private String getGoodFormat() {
            String s = "";
            if (TextUtils.isEmpty(goodFormat)) {
                return s;
            }

            String[] formats = ValidationUtils.splitTrimmed(goodFormat, ",");
            if (formats == null || formats.length == 0) {
                return s;
            }
            String max = "0";
            try {
                for (String format : formats) {
                    if (!TextUtils.isEmpty(format) && Integer.parseInt(format) > Integer.parseInt(max)) {
                        max = format;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return OptionsLauncher.getTeamGoodFormat(max);
        }

        /**
         * Overwrites the raw fields with labels, so it must run once per parse; a second call
         * would feed the labels back into the lookups. teamType goes through String.valueOf, so a
         * null becomes the text "null" before it is mapped.
         */
        public void afterParse()  {
            this.goodFormat = getGoodFormat();
            this.frequency = OptionsLauncher.getFrequency(this.frequency);
            this.teamType = OptionsLauncher.getTeamType(String.valueOf(this.teamType));
            this.avgAge = OptionsLauncher.getAvgAge(this.avgAge);
        }

        /**
         * afterParse has already mapped teamType to its label, so it is returned as it is.
         */
        public String getTeamType() {
            String s = "";
            try {
                s = this.teamType;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }


    }
}
