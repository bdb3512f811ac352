/*
 * String checks and small parsing helpers for intent extras and user input.
 */
package com.welvetec.yueqiu.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class ValidationUtils {

    public static String getTrimmedExtra(Intent intent, String extraName) {
        String extra = intent.getStringExtra(extraName);
        return TextUtils.isEmpty(extra) ? "" : extra.trim();
    }

    public static boolean isAlphanumeric(String str) {
        // Accepts letters, digits and the CJK ideograph range U+4E00 to U+9FA5; an empty string
        // fails and null throws.
        return str.matches("^[a-z0-9A-Z一-龥]+$");
    }

    public static String[] splitTrimmed(String str, String regex) {
        // Returns null, not an empty array, for null or empty input.
        return TextUtils.isEmpty(str) ? null : str.trim().split(regex);
    }

    public static boolean isDigits(String str) {
        return str.matches("^[0-9]+$");
    }

    public static boolean isPhoneNumber(String str) {
        boolean matches = false;
        try {
            // Matches eleven digits starting with 1; null input throws inside the try and yields
            // false.
            matches = Pattern.compile("^1\\d{10}$").matcher(str).matches();
        } catch (Exception e) {
        }

        return matches;
    }

    public static boolean isFlagSet(String flag) {
        return "1".equals(flag);
    }
}
