// Stand-in for the push SDK's client (a push service is not rebuilt here): it keeps what the app
// registers, the account aliases and the subscribed topics, and sends nothing anywhere.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class MiPushClient {
    private static final Set<String> accounts = new LinkedHashSet<String>();
    private static final Set<String> topics = new LinkedHashSet<String>();
    private static String appId;

    /**
     * Only records the app id; the SDK registers with the push service and reports the result to
     * the receiver.
     */
    public static synchronized void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        topics.remove(topic);
    }

    public static synchronized void setUserAccount(Context context, String account, String category) {
        accounts.add(account);
    }

    public static synchronized void unsetUserAccount(Context context, String account, String category) {
        accounts.remove(account);
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<String>(accounts);
    }
}
