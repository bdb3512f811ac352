/*
 * Response for one contest's detail. The data field carries the entry status, both teams' names,
 * points and badge urls, and the contest itself. The afterParse chain reaches ContestInfo, which
 * rewrites gameFormat. getTimeTick formats the time left until startEntryTime, with every time
 * held as milliseconds.
 */
package com.welvetec.yueqiu.model;

import android.content.Context;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;

import java.io.Serializable;

public class ContestDetail extends BaseResponse {
    public ContestDetailData data;

    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    public static class ContestDetailData implements Serializable {
        public int arenaEntryStatus;
        public String hadEntry;
        public ContestInfo aaArena;
        public String teamAname;
        public String teamBname;
        public String teamApoint;
        public String teamBpoint;
        public String teamABadgeUrl;
        public String teamBBadgeUrl;
        public String displayStatus;

        /**
         * aaArena is null-checked before the call, so a response that lacks it skips the
         * gameFormat rewrite.
         */
        protected void afterParse() {
            if (aaArena != null)
                aaArena.afterParse();
        }
    }

    public static class ContestInfo implements Serializable {
        public String id;
        public String gameFormat;
        public long startEntryTime;
        public long endEntryTime;
        public String gameAddress;
        public String rule;
        public String description;
        public String delFlag;
        public String timeType;
        public long gameShowTime;
        public String gameTime;
        public String status;
        public long createDate;
        public long updateDate;

        /**
         * Replaces the raw gameFormat with the value that OptionsLauncher.getTeamGoodFormat
         * returns for it.
         */
        protected void afterParse() {
            gameFormat = OptionsLauncher.getTeamGoodFormat(gameFormat);
        }

        /**
         * Divides the millisecond gap to startEntryTime by 1000, then splits the seconds into
         * hours, minutes and seconds; for example, 3725 seconds gives 1, 2 and 5. Integer division
         * truncates toward zero, so a start up to 999 ms in the past still yields 0, 0, 0. Any
         * earlier start returns an empty string.
         */
        public String getTimeTick(Context context) {
            long now = System.currentTimeMillis();
            long ticks = (startEntryTime - now) / 1000; //秒
            if (ticks >= 0) {
                int h = (int) (ticks / 3600);
                int m = (int) ((ticks - h * 3600) / 60);
                int s = (int) (ticks - h * 3600 - m * 60);
                return context.getString(R.string.contest_start_timetick, h,
                        m, s);
            } else {
                return "";
            }
        }
    }
}
