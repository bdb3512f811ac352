/*
 * Builds the JSON body for one backend call. The caller adds parameters and requestJson sends the
 * request. toString assembles the body at send time with the current session token. getKey returns
 * the action so results can be routed.
 */
package com.welvetec.yueqiu.network;

import com.alibaba.fastjson.JSONObject;
import com.welvetec.yueqiu.util.UserSession;

/**
 * One call of the backend: the action name, the user's token and the parameters. The body is
 * {"action": ..., "token": ..., "params": {...}}; a key added twice keeps its last value.
 */
public class ApiRequest {

    private final String action;
    /**
     * Built with true, so fastjson keeps keys in insertion order and the parameters go out in the
     * order they were added.
     */
    private final JSONObject params = new JSONObject(true);

    public ApiRequest(String action) {
        this.action = action;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, String value) {
        // Same as addParam, under another name.
        addParam(key, value);
    }

    /**
     * The action name, handed back with the result so one handler can tell requests apart.
     */
    public String getKey() {
        return action;
    }

    @Override
    public String toString() {
        JSONObject body = new JSONObject(true);
        body.put("action", action);
        String token = UserSession.getToken();
        // Without a session token an empty string is sent, so the field is always present.
        body.put("token", token == null ? "" : token);
        body.put("params", params);
        // WriteMapNullValue writes parameters whose value is null as JSON null instead of omitting
        // them.
        return JSONObject.toJSONString(body, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue);
    }
}
