/*
 * Wraps a decoded reply as a string-keyed map with typed getters for the success, msg and
 * tokenStatus fields.
 */
package com.welvetec.yueqiu.network;

import java.util.HashMap;

public class ResultMap extends HashMap<String, Object> {

    public Boolean getBoolean(String key) {
        // A value of another type throws ClassCastException.
        return (Boolean)get(key);
    }

    public String getMsg() {
        return getString("msg");
    }

    public String getString(String key) {
        return (String)get(key);
    }

    public boolean isSuccess() {
        // A missing or null success counts as false.
        return Boolean.TRUE.equals(getBoolean("success"));
    }

    public boolean isTokenValid() {
        Boolean tokenStatus = getBoolean("tokenStatus");
        // A missing tokenStatus counts as valid.
        if (null == tokenStatus)
            return true;
        return tokenStatus.booleanValue();
    }
}
