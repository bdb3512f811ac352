/*
 * Handles the fight-detail reply requested when a push message is tapped. After the base class
 * logs the raw bytes, it parses them into a FightDetail. On success it opens FightDetailActivity
 * with the fight data under "fight_info".
 */
package com.welvetec.yueqiu.activity.message.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvetec.yueqiu.activity.fight.FightDetailActivity;
import com.welvetec.yueqiu.model.FightDetail;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.network.LoggingResponseListener;

class FightDetailListener extends LoggingResponseListener {

    final PushMessage message;
    final Context context;

    FightDetailListener(PushMessage message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void logResponse(byte[] response) {
        super.logResponse(response);
        FightDetail fightDetail = BaseResponse.parseResponse(response,
                FightDetail.class);
        // A reply that cannot be parsed, or one that reports failure, opens nothing.
        if (fightDetail == null) {
            return;
        } else if (fightDetail.isSuccess()) {
            Intent intent = new Intent(context, FightDetailActivity.class);
            // Starting an activity from a receiver or application context requires a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("fight_info", fightDetail.data.aaFightApply);
            context.startActivity(intent);

        }
    }
}
