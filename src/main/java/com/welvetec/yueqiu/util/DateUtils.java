/*
 * Date helpers that use the device's default calendar and time zone. They return the current hour,
 * a yyyy-MM-dd date shifted by a number of days, and a compact yyyyMMddHHmmss stamp. A formatter
 * puts a weekday label between the date and time parts of a timestamp string and computes the
 * weekday itself when none is given.
 */
package com.welvetec.yueqiu.util;

import android.text.TextUtils;

import com.welvetec.yueqiu.MyApplication;
import com.welvetec.yueqiu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    public static int getCurrentHour() {
        // 0 to 23 in the default time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Negative days give past dates, and adding to DAY_OF_YEAR rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    public static String formatDateWithWeekday(String datetime, String weekday) {
        String result = null;
        if (!TextUtils.isEmpty(datetime)) {
            int year;
            int month;
            int day;
            String date;
            String time;
            try {
                // Expects yyyy-MM-dd at positions 0 to 9 and the time from position 11 on; input
                // shorter than 11 characters or with non-numeric fields lands in the catch and
                // returns null, as empty input does.
                year = Integer.valueOf(datetime.substring(0, 4));
                month = Integer.valueOf(datetime.substring(5, 7));
                day = Integer.valueOf(datetime.substring(8, 10));
                date = datetime.substring(0, 10);
                time = datetime.substring(11, datetime.length());
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            if (TextUtils.isEmpty(weekday)) {
                // Counts days from 1900 with one leap day every four years, minus one in January
                // or February of a year divisible by four, then adds the lengths of the earlier
                // months; for 2016-03-01 that is 116*365 + 29 + 1 = 42370, plus 28 and 31 gives
                // 42429, and 42429 % 7 = 2 picks array entry 2.
                int days = (((year - 1900) * 365) + ((year - 1900) / 4)) + day;
                if (year % 4 == 0 && month <= 2) {
                    days--;
                }
                // Falls through to add the lengths of all preceding months
                switch (month) {
                    case 12:
                        days += 30;
                    case 11:
                        days += 31;
                    case 10:
                        days += 30;
                    case 9:
                        days += 31;
                    case 8:
                        days += 31;
                    case 7:
                        days += 30;
                    case 6:
                        days += 31;
                    case 5:
                        days += 30;
                    case 4:
                        days += 31;
                    case 3:
                        days += 28;
                    case 2:
                        days += 31;
                        break;
                    default:
                        break;
                }
                result = date + " " + MyApplication.getInstance().getResources().getStringArray(R.array.day_of_week)[days % 7] + " " + time;
            } else {
                result = date + " " + weekday + " " + time;
            }
        }
        return result;
    }

    public static String getCurrentTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
    }
}
