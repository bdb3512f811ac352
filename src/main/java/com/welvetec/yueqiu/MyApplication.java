/*
 * Keeps the application object in a static field and, in the app's main process only, initializes
 * networking, launch options, the user session and message refresh, then registers for push.
 * onCreate stores the instance before anything else, so getInstance returns null until then and
 * returns the instance in every process after it. Push registration runs last, after the session
 * is initialized, because it reads the login state. Other processes of the app skip all of this
 * setup.
 */
package com.welvetec.yueqiu;

import android.app.ActivityManager;
import android.app.Application;

import com.welvetec.yueqiu.activity.message.MessageManager;
import com.welvetec.yueqiu.network.NetworkManager;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.UserSession;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 全局上下文
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    private void initPush() {
        MiPushClient.registerPush(this, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY");
        // Drops any subscription to the "debug" topic each time the app starts.
        MiPushClient.unsubscribe(getApplicationContext(), "debug", null);
        if (UserSession.isLoggedIn()) {
            // The account alias is the user id, as in UserSession, and is set only when logged in.
            MiPushClient.setUserAccount(getApplicationContext(), UserSession.getUserId(), null);
        }
    }

    /**
     * True only when a running process has this process's pid and a name equal to the package
     * name, which is Android's default name for an app's main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Any other process of the app still sets instance but skips all setup.
        if (isMainProcess()) {
            NetworkManager.init(this);
            OptionsLauncher.init(this);
            UserSession.init(this);
            MessageManager.getInstance().refreshMessages();
            initPush();
        }
    }

}
