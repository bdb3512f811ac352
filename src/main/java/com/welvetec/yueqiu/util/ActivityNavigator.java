/*
 * Static helpers that open screens and build simple list rows. Every launch goes through
 * startActivityForResultWithBundle, which copies an optional Bundle into an explicit Intent and
 * starts the target with a slide-in-from-right enter animation. Plain starts use request code -1.
 * The specific launchers (login, multi-text input, contest and challenge detail) put their
 * arguments under fixed extras keys before calling that path. The view helpers create rows,
 * spacers and dividers and append each one to the parent in call order.
 */
package com.welvetec.yueqiu.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.MultiTextInputActivity;
import com.welvetec.yueqiu.activity.challenge.ChallengeDetailActivity;
import com.welvetec.yueqiu.activity.contest.ContestDetailActivity;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.view.ItemView;

public final class ActivityNavigator {

    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds non-negative results
     * to the nearest pixel; at density 1.5, 5 dp gives 7.5 + 0.5 = 8 px.
     */
    public static int dpToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((density * dip) + 0.5f);
    }

    public static ItemView addItemView(ViewGroup parentView, View.OnClickListener listener, int iconId) {
        // Inflating with a null root leaves the root's layout_ attributes unapplied, so the row
        // gets the parent's default params from addView; the layout's root must be an ItemView or
        // the cast throws.
        ItemView view = (ItemView) View.inflate(parentView.getContext(), R.layout.item_layout, null);
        // An iconId of -1 or less still adds the row, but with neither an icon nor a click
        // listener.
        if (iconId > -1) {
            view.setIcon(iconId);
            view.setOnClickListener(listener);
        }
        parentView.addView(view);
        return view;
    }

    public static void goToLogin(int requestCode, Activity fromActivity) {
        // The stored session is cleared before the login screen opens, so the user stays logged
        // out even if login is cancelled.
        UserSession.logout();
        startActivityForResult(requestCode, fromActivity, LoginActivity.class);
    }

    public static void openMultiTextInput(int requestCode, Activity fromActivity, int limit, String limitTips, String multiText, String defaultItems, String dialogMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("limit", limit);
        bundle.putString("limit_tips", limitTips);
        bundle.putString("multi_text", multiText);
        bundle.putString("default_items", defaultItems);
        bundle.putString("dialog_message", dialogMessage);
        startActivityForResultWithBundle(requestCode, fromActivity, MultiTextInputActivity.class, bundle);
    }

    public static void startActivityForResult(int requestCode, Activity fromActivity, Class<?> toActivityClass) {
        startActivityForResultWithBundle(requestCode, fromActivity, toActivityClass, null);
    }

    public static void startActivityForResultWithBundle(int requestCode, Activity fromActivity, Class<?> toActivityClass, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(fromActivity, toActivityClass);
        // An exit animation of 0 means the current screen gets no exit animation; with the request
        // code -1 used by startActivityWithBundle, Activity.startActivityForResult acts like a
        // plain start and no result comes back.
        fromActivity.startActivityForResult(intent, requestCode, ActivityOptions.makeCustomAnimation(fromActivity, R.anim.slide_in_right, 0).toBundle());
    }

    public static void requestLogin(Activity activity) {
        // Callers that wait for the login result in onActivityResult must match this 30001 request
        // code.
        goToLogin(30001, activity);
    }

    public static void startActivity(Activity fromActivity, Class<?> toActivityClass) {
        startActivityWithBundle(fromActivity, toActivityClass, null);
    }

    public static void startActivityWithBundle(Activity fromActivity, Class<?> toActivityClass, Bundle bundle) {
        startActivityForResultWithBundle(-1, fromActivity, toActivityClass, bundle);
    }

    public static void openContestDetail(Activity fromActivity, String contestId) {
        Bundle bundle = new Bundle();
        bundle.putString("contest_id", contestId);
        startActivityWithBundle(fromActivity, ContestDetailActivity.class, bundle);
    }

    public static void setTextColorById(View parentView, int textViewId, int color) {
        ((TextView) parentView.findViewById(textViewId)).setTextColor(color);
    }

    public static void setTextById(View parentView, int textViewId, String text) {
        ((TextView) parentView.findViewById(textViewId)).setText(text);
    }

    public static void addSpacer(ViewGroup parentView) {
        View spacerView = new View(parentView.getContext());
        spacerView.setBackgroundColor(parentView.getResources().getColor(R.color.background));
        // The height comes from R.dimen.item_space_height.
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, parentView.getResources().getDimensionPixelSize(R.dimen.item_space_height)));
        parentView.addView(spacerView);
    }

    public static void addDivider(ViewGroup parentView, int margin) {
        View dividerView = new View(parentView.getContext());
        dividerView.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The divider is one raw pixel high, not density-scaled, and margin is also in pixels, so
        // a dp value has to go through dpToPx first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = margin;
        params.rightMargin = margin;
        dividerView.setLayoutParams(params);
        parentView.addView(dividerView);
    }

    public static void openChallengeDetail(Activity fromActivity, String challengeId) {
        Bundle bundle = new Bundle();
        bundle.putString("challenge_id", challengeId);
        startActivityWithBundle(fromActivity, ChallengeDetailActivity.class, bundle);
    }
}
