/*
 * Volley error callback for the fight-detail request sent from PushMessage; it keeps the message
 * and opens no screen on error.
 */
package com.welvetec.yueqiu.activity.message.notification;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FightDetailErrorListener implements Response.ErrorListener {

    final PushMessage message;

    FightDetailErrorListener(PushMessage message) {
        this.message = message;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
