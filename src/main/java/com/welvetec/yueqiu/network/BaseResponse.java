/*
 * Base type for all parsed server answers. parseResponse decodes the bytes as UTF-8 and binds them
 * with JsonUtils. It then gives BaseResponse subclasses one afterParse hook. isEmpty and getCount
 * are null-safe helpers for the lists in those answers.
 */
package com.welvetec.yueqiu.network;

import com.welvetec.yueqiu.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope of every answer: success, msg and tokenStatus (absent means the token is valid).
 * Subclasses add their data and convert it in afterParse.
 */
public class BaseResponse implements Serializable {

    public boolean success;
    public String msg;
    /**
     * A Boolean so an absent field, null, can be told apart from an explicit false.
     */
    public Boolean tokenStatus;

    public boolean isSuccess() {
        return success;
    }

    public boolean isTokenValid() {
        return tokenStatus == null || tokenStatus.booleanValue();
    }

    /**
     * Runs once after parsing; empty unless a subclass converts its data.
     */
    protected void afterParse() {
    }

    /**
     * Returns null when the data can't be parsed.
     */
    public static <T> T parseResponse(byte[] data, Class<T> cls) {
        if (data == null) {
            return null;
        }
        // Bytes are decoded as UTF-8 before JSON parsing.
        T t = JsonUtils.parseObject(new String(data, java.nio.charset.Charset.forName("UTF-8")), cls);
        // Classes that are not BaseResponse subclasses are returned without the hook.
        if (t instanceof BaseResponse) {
            ((BaseResponse) t).afterParse();
        }
        return t;
    }

    public static boolean isEmpty(List<?> list) {
        // Null counts as empty; getCount likewise gives 0 for null.
        return list == null || list.isEmpty();
    }

    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
