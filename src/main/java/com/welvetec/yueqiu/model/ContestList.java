/*
 * Response for a page of contests, with its paging counters held as strings. The afterParse hook
 * walks from ContestData to each Contest, which rewrites gameFormat. Each Contest then maps its
 * displayStatus code to a color, a string and an icon resource id. It also reports whether it is
 * still available and whether its time is exact.
 */
package com.welvetec.yueqiu.model;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.ValidationUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContestList extends BaseResponse {
    public ContestData data;

    @Override
    protected void afterParse() {
        if (data != null)
            data.afterParse();
    }

    public static class Contest implements Serializable {
        public String id;
        public String gameFormat;
        public Date startEntryTime;
        public Date endEntryTime;
        public String gameAddress;
        public String rule;
        public String description;
        public long teamAid;
        public long teamBid;
        public String teamAname;
        public String teamBname;
        public String teamABadgeUrl;
        public String teamBBadgeUrl;
        public int teamApoint;
        public int teamBpoint;
        public String timeType;
        public Date gameShowTime;
        public String gameTime;
        /**
         * 0-报名中,1-时间截止,2-名额满队,3-赛事结束
         */
        public String displayStatus;

        /**
         * Same rewrite as in ContestDetail.ContestInfo: gameFormat becomes the result of
         * OptionsLauncher.getTeamGoodFormat.
         */
        protected void afterParse() {
            gameFormat = OptionsLauncher.getTeamGoodFormat(gameFormat);
        }

        /**
         * displayStatus must not be null, because equals is called on it. Codes 0 and 2 give red,
         * code 1 gives green, and code 3 or any unknown code gives gray; every branch replaces the
         * initial red.
         */
        public int getStatusColor() {
            int color = R.color.status_red;
            if (displayStatus.equals("0")) {
                color = R.color.status_red;
            } else if (displayStatus.equals("1")) {
                color = R.color.status_green;
            } else if (displayStatus.equals("2")) {
                color = R.color.status_red;
            } else if (displayStatus.equals("3")) {
                color = R.color.status_gray;
            } else {
                color = R.color.status_gray;
            }
            return color;
        }

        /**
         * Maps 0 to contest_status_begin, 1 to contest_status_open, 2 to contest_status_runout,
         * and 3 or any other code to contest_status_finished. displayStatus must be non-null.
         */
        public int getStatusText() {
            int status = R.string.contest_status_finished;
            if (displayStatus.equals("0")) {
                status = R.string.contest_status_begin;
            } else if (displayStatus.equals("1")) {
                status = R.string.contest_status_open;
            } else if (displayStatus.equals("2")) {
                status = R.string.contest_status_runout;
            } else if (displayStatus.equals("3")) {
                status = R.string.contest_status_finished;
            } else {
                status = R.string.contest_status_finished;
            }
            return status;
        }

        /**
         * Maps 0 to icon_leitai_ing, 1 to icon_leitai_time, 2 to icon_leitai_full, and 3 or any
         * other code to icon_leitai_done. displayStatus must be non-null.
         */
        public int getStatusIcon() {
            int resId = R.drawable.icon_leitai_done;
            if (displayStatus.equals("0")) {
                resId = R.drawable.icon_leitai_ing;
            } else if (displayStatus.equals("1")) {
                resId = R.drawable.icon_leitai_time;
            } else if (displayStatus.equals("2")) {
                resId = R.drawable.icon_leitai_full;
            } else if (displayStatus.equals("3")) {
                resId = R.drawable.icon_leitai_done;
            } else {
                resId = R.drawable.icon_leitai_done;
            }
            return resId;
        }

        /**
         * True only for codes 0 and 1, so the full (2) and finished (3) codes both read as
         * unavailable. displayStatus must be non-null.
         */
        public boolean isAvailable() {
            return displayStatus.equals("0") || displayStatus.equals("1");
        }

        /**
         * The time counts as exact when ValidationUtils.isFlagSet reports that timeType is not
         * set; null handling is left to that helper.
         */
        public boolean isExactTime() {
            return !ValidationUtils.isFlagSet(timeType);
        }
    }

    public static class ContestData implements Serializable {
        public String pageNumber;
        public String pageSize;
        public String totalPage;
        public String totalRow;
        public List<Contest> list;

        /**
         * Skips a null or empty list; otherwise it runs each contest's hook, so every gameFormat
         * is rewritten.
         */
        protected void afterParse() {
            if (list != null && list.size() > 0) {
                for (Contest current : list) {
                    current.afterParse();
                }
            }
        }
    }
}
