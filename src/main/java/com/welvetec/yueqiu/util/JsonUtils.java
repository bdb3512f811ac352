/*
 * Thin fastjson wrappers that log failures under the yq_network tag instead of throwing.
 */
package com.welvetec.yueqiu.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * Returns null when parsing fails, and the log line includes the whole input string.
     */
    public static final <T> T parseObject(String jsonString, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            Log.e("yq_network", "Fail to parse the string " + jsonString + '\n' + e.getMessage(), e);
        }
        return t;
    }

    /**
     * Returns an empty string if serialization throws.
     */
    public static final <T> String toJson(T t) {
        String str = "";
        try {
            str = JSON.toJSONString(t);
        } catch (Exception e) {
            Log.e("yq_network", e.getMessage(), e);
        }
        return str;
    }
}
