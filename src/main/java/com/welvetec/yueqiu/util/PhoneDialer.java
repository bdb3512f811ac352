package com.welvetec.yueqiu.util;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.welvetec.yueqiu.MyApplication;

public class PhoneDialer {
    /**
     * Returns false without opening anything when phone is empty or CALL_PHONE is not
     * granted. ACTION_DIAL only fills the number into the dialer.
     */
    public static boolean dialPhone(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        boolean granted = MyApplication.getInstance().checkCallingOrSelfPermission(permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // 设置系统拨号的标志位
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
            // required.
            MyApplication.getInstance().startActivity(intent);
            return true;
        }
    }
}
