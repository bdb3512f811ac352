/*
 * Turns the time elapsed since a date into a short relative label. It picks the unit by fixed
 * millisecond thresholds and counts 30-day months and 365-day years.
 */
package com.welvetec.yueqiu.util;

import java.util.Date;

public class TimeAgoFormatter {
    private static long toSeconds(long millis) {
        return millis/1000;
    }
    private static long toMinutes(long millis) {
        return toSeconds(millis)/60;
    }
    private static long toHours(long millis) {
        return toMinutes(millis)/60;
    }
    private static long toDays(long millis) {
        return toHours(millis)/24;
    }
    private static long toMonths(long millis) {
        return toDays(millis)/30;
    }
    private static long toYears(long millis) {
        return toDays(millis)/365;
    }

    public static String formatTimeAgo(Date date) {
        long current = new Date().getTime();
        long difference = current - date.getTime();
        String output;
        // Future dates give a negative difference and fall into this branch, where the clamp to 1
        // shows one second.
        if (difference < 60000L) {
            long seconds = toSeconds(difference);
            output = (seconds > 0 ? seconds : 1) + "秒前";
        } else if (difference < 2700000L) {
            long minutes = toMinutes(difference);
            output = (minutes > 0 ? minutes : 1) + "分钟前";
        } else if (difference < 86400000L) {
            long hours = toHours(difference);
            output = (hours > 0 ? hours : 1) + "小时前";
        } else if (difference < 172800000L) {
            output = "昨天";
        } else if (difference < 2592000000L) {
            long days = toDays(difference);
            output = (days > 0 ? days : 1) + "天前";
        } else if (difference < 29030400000L) {
            long months = toMonths(difference);
            output = (months > 0 ? months : 1) + "月前";
        } else {
            long years = toYears(difference);
            output = (years > 0 ? years : 1) + "年前";
        }
        return output;
    }
}
