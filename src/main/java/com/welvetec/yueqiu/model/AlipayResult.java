/*
 * Parses a payment result string into a status and a result value. Parts are separated by
 * semicolons, and each value is read from between its braces.
 */
package com.welvetec.yueqiu.model;

import android.text.TextUtils;

/**
 * The string PayTask.pay returns, "resultStatus={9000};memo={...};result={...}", split into
 * its values. A missing part stays null; the memo is not kept.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(String raw) {
        // For null or empty input both values stay null.
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        for (String part : raw.split(";")) {
            // Example: "resultStatus={9000};memo={x};result={ok}" gives resultStatus "9000" and
            // result "ok".
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result=")) {
                result = getValue(part, "result");
            }
        }
    }

    /**
     * The text between "key={" and the last "}".
     */
    private String getValue(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        // A part without the prefix or without a closing brace after it gives null; "result={}"
        // gives an empty string.
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
