/*
 * Keeps the signed-in user in memory and in the account SharedPreferences file, stored there as
 * DES-encrypted JSON under key_login_info. getCurrentUser loads it lazily, setCurrentUser and
 * updateUser write it back, and logout blanks it. setCurrentUser and logout also move the push
 * account binding. A guest user lives only in memory and supplies the id and token when nobody is
 * loaded. init must run first, because the read and write helpers use the stored application
 * context.
 */
package com.welvetec.yueqiu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.welvetec.yueqiu.MyApplication;
import com.welvetec.yueqiu.model.LoginInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

public final class UserSession {
    private static Context appContext;
    private static LoginInfo.UserInfo currentUser;
    private static LoginInfo.UserInfo guestUser;

    private static <T> T readSecure(String key, Class<T> tClass) {
        T t = null;
        String cipherText = appContext.getSharedPreferences("account", Context.MODE_PRIVATE).getString(key, "");
        if (!TextUtils.isEmpty(cipherText)) {
            try {
                // A decrypt or parse failure is logged and yields null, so a corrupt entry reads
                // as logged out.
                t = JsonUtils.parseObject(DesUtils.decrypt(cipherText, DesUtils.key), tClass);
            } catch (Exception e) {
                Log.e("yq_network", e.getMessage(), e);
            }
        }
        return t;
    }

    public static void saveGuestUser() {
        // Persists the guest as the current user, so isLoggedIn becomes true if the guest has a
        // non-empty id.
        setCurrentUser(guestUser);
    }

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        getCurrentUser();
    }

    public static void setCurrentUser(LoginInfo.UserInfo user) {
        // The previous user's push account is unset before the new user is saved and bound.
        if (currentUser != null) {
            MiPushClient.unsetUserAccount(MyApplication.getInstance().getApplicationContext(), currentUser.id, null);
        }
        writeSecure(user, "key_login_info");
        currentUser = user;
        if (currentUser != null) {
            MiPushClient.setUserAccount(MyApplication.getInstance().getApplicationContext(), currentUser.id, null);
        }
    }

    private static <T> void writeSecure(T obj, String key) {
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("account", Context.MODE_PRIVATE);
        String plainText = JsonUtils.toJson(obj);
        try {
            sharedPreferences.edit().putString(key, DesUtils.encrypt(plainText, DesUtils.key)).apply();
        } catch (Exception e) {
            Log.e("yq_network", e.getMessage(), e);
        }
    }

    public static LoginInfo.UserInfo getCurrentUser() {
        if (currentUser == null) {
            // While the cache is null, each call rereads and decrypts the stored entry.
            currentUser = readSecure("key_login_info", LoginInfo.UserInfo.class);
        }
        return currentUser;
    }

    public static void updateUser(LoginInfo.UserInfo userInfo) {
        // Does nothing when no user is loaded; otherwise userInfo must be non-null, it keeps the
        // old token when the new one is empty, and it leaves the push binding unchanged.
        if (currentUser != null) {
            String token = currentUser.token;
            currentUser = userInfo;
            if (TextUtils.isEmpty(currentUser.token)) {
                currentUser.token = token;
            }
            writeSecure(currentUser, "key_login_info");
        }
    }

    public static String getUserId() {
        LoginInfo.UserInfo userInfo = getCurrentUser();
        // Falls back to the guest's id, then to an empty string.
        return userInfo != null ? userInfo.id : guestUser != null ? guestUser.id : "";
    }

    public static void setGuestUser(LoginInfo.UserInfo userInfo) {
        guestUser = userInfo;
    }

    public static String getToken() {
        LoginInfo.UserInfo userInfo = getCurrentUser();
        return userInfo != null ? userInfo.token : guestUser != null ? guestUser.token : "";
    }

    public static boolean isLoggedIn() {
        LoginInfo.UserInfo userInfo = getCurrentUser();
        return userInfo != null && !TextUtils.isEmpty(userInfo.id);
    }

    public static void logout() {
        if (currentUser != null) {
            MiPushClient.unsetUserAccount(MyApplication.getInstance().getApplicationContext(), currentUser.id, null);
        }

        // The empty string makes readSecure return null, and the guest user is kept.
        appContext.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("key_login_info", "").apply();
        currentUser = null;
    }
}
