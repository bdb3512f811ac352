/*
 * Turns the raw payment result string posted by PayRunnable as message 1 into a toast on the
 * PayActivity's thread. The string is wrapped in AlipayResult, and only its status code decides
 * which message appears.
 */
package com.welvetec.yueqiu.activity.challenge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvetec.yueqiu.model.AlipayResult;

class PayResultHandler extends Handler {
	
	final PayActivity activity;
	
	PayResultHandler(PayActivity activity) {
		this.activity = activity;
	}
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Status "9000" shows the success text and "8000" the result-being-confirmed text.
                // Any other status, including null, shows the failure text.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(this.activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(this.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            default:{

            }
        }
    }
}
