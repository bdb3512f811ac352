/*
 * Launches the option-picker screen and turns stored option indexes back into labels.
 * launchOptions maps a request code to a title, enum attribute, label array, subtitle array and
 * multi-select flag. launchOptionsWithArrays passes literal string arrays instead. Both add the
 * current value and start the picker for a result with the caller's request code unchanged. The
 * label getters read resource string arrays through the context saved by init, so init must run
 * before any of them.
 */
package com.welvetec.yueqiu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.OptionsActivity;

public final class OptionsLauncher {
    /**
     * Set once by init and never replaced; the label getters dereference it, so calling them
     * before init throws NullPointerException.
     */
    private static Context appContext;

    private static Bundle buildOptionsBundle(int title, int enumId, int titleArrayId, int subTitleArrayId, boolean isSupportMultiSelect) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("enum_id", enumId);
        bundle.putInt("title_array_id", titleArrayId);
        bundle.putInt("sub_title_array_id", subTitleArrayId);
        bundle.putBoolean("is_support_multi_select", isSupportMultiSelect);
        return bundle;
    }

    /**
     * Stores literal arrays under title_array and sub_title_array, whereas buildOptionsBundle
     * stores resource ids under title_array_id and sub_title_array_id.
     */
    private static Bundle buildOptionsBundleWithArrays(int title, int enumId, String[] titleArrays, String[] subTitleArrays, boolean isSupportMultiSelect) {
        Bundle bundleWithArray = new Bundle();
        bundleWithArray.putInt("title", title);
        bundleWithArray.putInt("enum_id", enumId);
        bundleWithArray.putStringArray("title_array", titleArrays);
        bundleWithArray.putStringArray("sub_title_array", subTitleArrays);
        bundleWithArray.putBoolean("is_support_multi_select", isSupportMultiSelect);
        return bundleWithArray;
    }

    public static String getOptionLabel(int labelArrayId, String option) {
        // Only a non-empty all-digit string is treated as an index, so signs or spaces give an
        // empty label, and a digit string too large for an int makes parseInt throw
        // NumberFormatException; with four labels, "2" returns labels[2] and "7" returns an empty
        // string.
        if (!TextUtils.isEmpty(option) && ValidationUtils.isDigits(option)) {
            String[] labels = appContext.getResources().getStringArray(labelArrayId);
            int optionInt = Integer.parseInt(option);
            return optionInt < labels.length && optionInt >= 0 ? labels[optionInt] : "";
        } else {
            return "";
        }
    }

    public static String getTeamGoodFormat(String goodFormat) {
        return getOptionLabel(R.array.team_good_format, goodFormat);
    }

    public static void launchOptionsWithArrays(Activity activity, int requestCode, int titleId, String[] titleArrays, String[] subTitleArrays, String value) {
        // Uses enum id 0 and single selection.
        Bundle bundleWithArray = buildOptionsBundleWithArrays(titleId, 0, titleArrays, subTitleArrays, false);
        bundleWithArray.putString("value", value);
        ActivityNavigator.startActivityForResultWithBundle(requestCode, activity, OptionsActivity.class, bundleWithArray);
    }

    public static void launchOptions(Activity activity, int requestCode, String value) {
        Bundle bundle;
        // The low four bits of the request code are ignored when picking the option set
        switch (requestCode >> 4 << 4) {
            case 4096:
                bundle = buildOptionsBundle(R.string.team_good_format, R.attr.team_good_format, R.array.team_good_format, 0, true);
                break;
            case 4112:
                bundle = buildOptionsBundle(R.string.team_frequency, R.attr.team_frequency, R.array.team_frequency, 0, false);
                break;
            case 4128:
                // Only the team type picker passes a subtitle array; the other cases pass 0.
                bundle = buildOptionsBundle(R.string.team_type, R.attr.team_type, R.array.team_type, R.array.team_type_desc, false);
                break;
            case 4144:
                bundle = buildOptionsBundle(R.string.team_avg_age, R.attr.team_avg_age, R.array.team_avg_age, 0, false);
                break;
            case 4160:
                bundle = buildOptionsBundle(R.string.team_has_coach, R.attr.team_has_coach, R.array.team_has_coach, 0, false);
                break;
            case 4176:
                bundle = buildOptionsBundle(R.string.sport_info_item_shanchangweizhi, R.attr.user_goodposition, R.array.user_goodposition, 0, true);
                break;
            case 4192:
                bundle = buildOptionsBundle(R.string.selected_judge_count, R.attr.judge_count, R.array.judge_count, 0, false);
                break;
            case 4208:
                bundle = buildOptionsBundle(R.string.fee_type, R.attr.fee_type, R.array.fee_type, 0, false);
                break;
            case 4224:
                // Same enum and labels as 4096, but with a different title and single selection.
                bundle = buildOptionsBundle(R.string.selected_format, R.attr.team_good_format, R.array.team_good_format, 0, false);
                break;
            case 4240:
                bundle = buildOptionsBundle(R.string.xuanmenzuqiuxunlian, R.attr.user_has_professionaltraining, R.array.user_has_professionaltraining, 0, false);
                break;
            default:
                // Any code whose upper bits match no case throws before anything is launched.
                throw new IllegalArgumentException("Not support request code : " + requestCode);
        }
        bundle.putString("value", value);
        // The full request code, low bits included, goes to the picker, so 4099 and 4096 open the
        // same option set but come back as different codes in onActivityResult.
        ActivityNavigator.startActivityForResultWithBundle(requestCode, activity, OptionsActivity.class, bundle);
    }

    public static void init(Context applicationContext) {
        // Later calls are ignored once a context is stored.
        if (appContext == null) {
            appContext = applicationContext;
        }
    }

    public static String getGoodPosition(String goodPosition) {
        return getOptionLabel(R.array.user_goodposition, goodPosition);
    }

    public static String getFrequency(String frequency) {
        return getOptionLabel(R.array.team_frequency, frequency);
    }

    public static String getTeamType(String teamType) {
        return getOptionLabel(R.array.team_type, teamType);
    }

    public static String getAvgAge(String avgAge) {
        return getOptionLabel(R.array.team_avg_age, avgAge);
    }

    public static String getHasCoach(String hasCoach) {
        return getOptionLabel(R.array.team_has_coach, hasCoach);
    }

    public static String getJudgeCount(String judgeCount) {
        return getOptionLabel(R.array.judge_count, judgeCount);
    }

    public static String getFeeType(String feeTypeIndex) {
        // Unlike the other getters, empty input returns null rather than an empty string.
        return TextUtils.isEmpty(feeTypeIndex) ? null : getOptionLabel(R.array.fee_type, feeTypeIndex);
    }
}
