/*
 * Serializable push notification: a title, a description and a string map of extras, from which
 * the business id, team id, image URL and timestamp are read. onClick routes a tap. A business id
 * sends a getFreeFightDetail request whose listener opens the fight screen; otherwise a team id
 * opens the team details; otherwise the main screen opens. Every getter returns null when extras
 * is null, which sends onClick to the main screen.
 */
package com.welvetec.yueqiu.activity.message.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvetec.yueqiu.activity.MainActivity;
import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.network.ApiClient;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.util.UserSession;

import java.io.Serializable;
import java.util.Map;

public class PushMessage implements Serializable {

    public String title;
    public String description;
    public Map<String, String> extras;

    /**
     * Each getter reads one fixed key, and a missing key also gives null.
     */
    public String getBussinessData() {
        return extras != null ? extras.get("bussinessData") : null;
    }

    public String getTeamId() {
        return extras != null ? extras.get("teamIdForApproveJionTeam") : null;
    }

    public String getImageUrl() {
        return extras != null ? extras.get("image") : null;
    }

    /**
     * MessageManager uses this value as the database key and rejects messages where it is empty.
     */
    public String getTimestamp() {
        return extras != null ? extras.get("timestamp") : null;
    }

    /**
     * Sends userId only when a session exists. The result arrives in FightDetailListener rather
     * than as a return value, so no screen has opened when this returns.
     */
    public void requestFightDetail(Context context, String fightApplyId) {
        ApiRequest request = new ApiRequest("getFreeFightDetail");
        request.addParam("fightApplyId", fightApplyId);
        if (UserSession.isLoggedIn()) {
            request.addParam("userId", UserSession.getUserId());
        }
        ApiClient.getInstance().sendRequest(request.toString(), new FightDetailListener(this, context), new FightDetailErrorListener(this));
    }

    public void onClick(Context context) {
        String bussinessData = getBussinessData();
        if (!TextUtils.isEmpty(bussinessData)) {
            // A non-empty business id always takes the fight-detail path, even when a team id is
            // also present.
            requestFightDetail(context, bussinessData);
        } else {
            String teamId = getTeamId();
            if (!TextUtils.isEmpty(teamId)) {
                // 进入球队详情
                Intent intent = new Intent(context, TeamDetailActivity.class);
                // A non-Activity context, such as the push receiver's, needs FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("id", teamId);
                intent.putExtra("enter", true);
                context.startActivity(intent);
            } else {
                bussinessData = getBussinessData();
                if (!TextUtils.isEmpty(bussinessData)) {
                    Intent intent = new Intent(context, TeamDetailActivity.class);
                    intent.putExtra("id", bussinessData);
                    intent.putExtra("enter", true);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            }
        }
    }

}
