// Stand-in for the payment SDK's PayTask (billing is not rebuilt here): no payment can be made, so
// every pay() answers with the SDK's "cancelled by the user" result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // The order is ignored and this fixed result is returned, whereas the SDK's PayTask runs a
        // real payment.
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
