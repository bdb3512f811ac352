/*
 * Callback that receives whether the user confirmed, plus an optional Bundle of extra values or
 * null.
 */
package com.welvetec.yueqiu.view;

import android.os.Bundle;

public interface ConfirmResultListener {

    public void onConfirmResult(boolean confirmed, Bundle extra);
}
