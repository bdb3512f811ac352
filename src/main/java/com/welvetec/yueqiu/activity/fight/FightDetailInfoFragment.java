/*
 * Fills the fight detail tab from the FightDetailData passed as the "fight_detail" argument.
 * onViewCreated finds the views and calls bindFightDetail, which rebuilds the info rows and then
 * calls updateView; updateView picks the bottom-bar buttons and decides whether the info rows or
 * the cancel-status panel shows. Clicks become ApiRequests, and handleResult tells their replies
 * apart by comparing the tag with the request's action name. The user's admin teams are fetched
 * lazily, and requestType records whether the pending fetch should continue with a phone call or
 * with team selection. Most state-changing replies ask the parent FightDetailActivity to reload
 * the detail, but enrollment marks the local data as signed up.
 */
package com.welvetec.yueqiu.activity.fight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.OptionsActivity;
import com.welvetec.yueqiu.activity.user.LoginActivity;
import com.welvetec.yueqiu.model.FightDetail.FightDetailData;
import com.welvetec.yueqiu.model.FightList.Fight;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.DateUtils;
import com.welvetec.yueqiu.util.PhoneDialer;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ConfirmDialog;

/**
 * Detail tab of a fight. It shows the info rows, a bottom bar (contact, enroll or cancel) and a
 * cancel-status panel. Each action sends a tagged request, and the reply is handled in
 * handleResult.
 */
public class FightDetailInfoFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Info rows. They are made INVISIBLE, still taking their space, while a cancel state is shown.
     */
    private View contentGroup;
    /**
     * Cancel-status panel holding the title, the tips and the agree/deny operation group.
     */
    private View cancelGroup;
    private View operationGroup;
    private TextView cancelTitle;
    private TextView cancelTips;

    private View bottomGroup;
    private Button leftButton;
    private Button rightButton;
    private View divider;
    /**
     * Container that bindFightDetail clears and refills with info rows, each followed by a
     * divider.
     */
    private LinearLayout contentLayout;

    /**
     * Null when no detail was passed; updateView then hides the bottom bar, so its buttons cannot
     * be tapped.
     */
    private FightDetailData fightDetail;
    /**
     * Cached result of getMyAdminTeamInfo. Null means it is not loaded yet, so both button paths
     * fetch it first; once it is set, later clicks reuse it without another request.
     */
    private TeamInfoList adminTeams;
    // 2: call the other team once loaded, 3: pick a team to enroll once loaded
    private int requestType = 2;

    /**
     * Records which action to resume, then fetches the admin teams. A logged-out user is sent to
     * login with request code 30001 instead.
     */
    private void loadAdminTeams(int requestType) {
        this.requestType = requestType;
        if (UserSession.isLoggedIn()) {
            ApiRequest req = new ApiRequest("getMyAdminTeamInfo");
            req.addParam("str", UserSession.getUserId());
            sendRequest(req, TeamInfoList.class);
        } else {
            startActivityForResult(new Intent(getActivity(),
                    LoginActivity.class), 30001);
        }
    }

    /**
     * Enrolls the given team and does nothing when no fight record is bound. The reply arrives
     * with the tag "fightEntry".
     */
    private void enrollFight(String teamId) {
        if (fightDetail != null && fightDetail.aaFightApply != null) {
            ApiRequest req = new ApiRequest("fightEntry");
            req.addParam("fightApplyId", fightDetail.aaFightApply.id);
            req.addParam("entryTeamId", teamId);
            req.addParam("entryUserId", UserSession.getUserId());
            sendRequest(req, BaseResponse.class);
        }
    }

    /**
     * Inflates one name/value row and appends a divider after it, so the last divider sits just
     * above the explain item.
     */
    private void addInfoItem(String name, String value) {
        View itemView = View.inflate(getActivity(),
                R.layout.fight_detail_info_item, null);
        ActivityNavigator.setTextById(itemView, R.id.name, name);
        ActivityNavigator.setTextById(itemView, R.id.value, value);
        contentLayout.addView(itemView);
        contentLayout.addView(createDividerView());
    }

    /**
     * Answers the other side's cancel request for this fight. handleResult reloads the detail on
     * the reply whatever its outcome.
     */
    private void processCancel(boolean isAgree) {
        ApiRequest req = new ApiRequest("fightCancelProcess");
        req.addParam("applyId", fightDetail.aaFightApply.id);
        req.addParam("userId", UserSession.getUserId());
        // 1 agrees to the cancel request, 2 denies it
        req.addParam("isPass", String.valueOf(isAgree ? 1 : 2));
        sendRequest(req, BaseResponse.class);

        operationGroup.setEnabled(false);
    }

    /**
     * Builds a full-width line half a dp high in line_color, with the height converted by
     * ActivityNavigator.dpToPx.
     */
    private View createDividerView() {
        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(getResources().getColor(
                R.color.line_color));
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, ActivityNavigator.dpToPx(
                        getActivity(), 0.5f)));
        return dividerView;
    }

    /**
     * Appends the full-width explain block after all info rows.
     */
    private void addExplainItem() {
        View itemView = View.inflate(getActivity(),
                R.layout.fight_detail_info_explain, null);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(itemView);
    }

    /**
     * Bottom-bar buttons are matched by identity and the cancel panel's agree/deny buttons by id;
     * onViewCreated registers all four.
     */
    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            onLeftButtonClick();
        } else if (view == rightButton) {
            onRightButtonClick();

            // cancel actions clicked
        } else if (view.getId() == R.id.btn_agree) {
            processCancel(true);
        } else if (view.getId() == R.id.btn_disagree) {
            processCancel(false);
        }
    }

    /**
     * The left button is contact. The first click loads the admin teams with type 2, and later
     * clicks dial straight away.
     */
    private void onLeftButtonClick() {
        if (adminTeams == null) {
            loadAdminTeams(2);
        } else {
            callTeamAdmin();
        }
    }

    /**
     * Cancels for the publisher, the rival or an enrolled user, and starts enrollment otherwise.
     * updateView uses the same three checks to choose the button label.
     */
    private void onRightButtonClick() {
        if (fightDetail.isPublisher() || fightDetail.isRival()
                || fightDetail.isEnrolled()) {
            confirmCancel();
        } else {
            chooseEnrollTeam();
        }
    }

    /**
     * Enrollment needs the admin teams. The first click loads them with type 3, and the reply
     * continues in showTeamPicker.
     */
    private void chooseEnrollTeam() {
        if (adminTeams == null) {
            loadAdminTeams(3);
        } else {
            showTeamPicker();
        }
    }

    /**
     * Only a user with at least one admin team may call. The number comes from the fight detail,
     * and a failed dial shows a toast.
     */
    private void callTeamAdmin() {
        if (adminTeams != null) {
            if (adminTeams.data.size() > 0) {
                if (!PhoneDialer.dialPhone(fightDetail
                        .getPhoneNumber())) {
                    Toast.makeText(getActivity(), R.string.call_fail_tips,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), R.string.not_admin_tips,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With one admin team it enrolls that team directly, and with none it shows the not-admin
     * toast. With several it opens OptionsActivity listing the team names in list order, so the
     * returned index maps straight back into adminTeams.data; for example, teams [A, B] show as A,
     * B, and choosing B returns 1.
     */
    private void showTeamPicker() {
        if (adminTeams != null && adminTeams.data.size() > 0) {
            if (adminTeams.data.size() == 1) {
                enrollFight(adminTeams.data.get(0).id);
            } else {
                String[] values = new String[adminTeams.data.size()];
                for (int i = 0; i < adminTeams.data.size(); i++) {
                    values[i] = adminTeams.data.get(i).teamName;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("title",
                        R.string.team_value);
                bundle.putStringArray("title_array", values);
                Intent intent = new Intent(getActivity(), OptionsActivity.class);
                intent.putExtras(bundle);
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        } else {
            Toast.makeText(getActivity(), R.string.not_admin_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No confirmation is asked when isExceed48 holds (the game is more than 48 hours away).
     * Otherwise CancelDialogCallback calls requestCancel after the user confirms.
     */
    private void confirmCancel() {
        if (fightDetail.isExceed48()) {
        	requestCancel();
		}else {
			new ConfirmDialog(getActivity(), new CancelDialogCallback(this),
			        getString(R.string.cancel_fight_title),
			        getString(R.string.cancel_fight_tips), false,
			        10, "").show();
		}
    }

    /**
     * Package-private so CancelDialogCallback can call it. A publisher or rival cancel is chosen
     * over an entry cancel when both apply; if neither applies, no request is sent.
     */
    final void requestCancel() {
        String action = null;
        if (fightDetail.canCancelFight()) {
            action = "fightCancel";
        } else if (fightDetail.canCancelEntry()) {
            action = "fightEntryCancel";
        }
        // action stays null when neither cancel applies, and TextUtils.isEmpty treats null as
        // empty.
        if (!TextUtils.isEmpty(action)) {
            ApiRequest req = new ApiRequest(action);
            req.addParam("applyId", fightDetail.aaFightApply.id);
            req.addParam("userId", UserSession.getUserId());
            sendRequest(req, BaseResponse.class);
        }
    }


    /**
     * Public so callers can redraw after the bound data changes. The bottom bar appears only when
     * the user can enroll or cancel something, and the cancel panel covers the info rows whenever
     * the fight is in a cancel state.
     */
    public void updateView() {
        if (fightDetail == null) {
            bottomGroup.setVisibility(View.GONE);
        } else {
            if (fightDetail.canEnroll() || fightDetail.canCancelFight() ||
                    fightDetail.canCancelEntry()) {
                bottomGroup.setVisibility(View.VISIBLE);
                // With no phone number there is no contact option, so the divider between the two
                // buttons is hidden too.
                if (TextUtils.isEmpty(fightDetail
                        .getPhoneNumber())) {
                    divider.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(R.string.contact_others);
                }
                // Publisher or rival is checked first, so they see cancel fight even if they are
                // also marked enrolled.
                if (fightDetail.isPublisher()
                        || fightDetail.isRival()) {
                    rightButton
                            .setText(R.string.cancel_fight);
                } else {
                    if (fightDetail
                            .isEnrolled()) {
                        rightButton
                                .setText(R.string.cancel_enroll);
                    } else {
                        rightButton
                                .setText(R.string.enroll_fight);
                    }
                }
            } else {
                bottomGroup.setVisibility(View.GONE);
            }
            // A cancel state matching none of done, wait or denied leaves both panels as they
            // were.
            if (fightDetail.aaFightApply != null && fightDetail.aaFightApply.isStateCancel()) {
                // Logged-out users see the final canceled title without the agree/deny actions,
                // even while a request is pending.
                if (fightDetail.aaFightApply.isCancelDone() || !UserSession.isLoggedIn()) {
                    contentGroup.setVisibility(View.INVISIBLE);
                    cancelGroup.setVisibility(View.VISIBLE);
                    operationGroup.setVisibility(View.GONE);
                    cancelTitle.setText(R.string.fight_status_canceled_title);
                    cancelTips.setText("");
                } else if (fightDetail.aaFightApply.isCancelWait()) {
                    contentGroup.setVisibility(View.INVISIBLE);
                    cancelGroup.setVisibility(View.VISIBLE);
                    // Only the side asked to process the cancel gets the agree/deny buttons;
                    // everyone else sees a waiting message.
                    if (fightDetail.isCancelProcessor()) {
                        cancelTitle
                                .setText(R.string.fight_status_cancel_request_title);
                        cancelTips.setText("");
                        operationGroup.setVisibility(View.VISIBLE);
                    } else {
                        operationGroup.setVisibility(View.GONE);
                        cancelTitle
                                .setText(R.string.fight_status_cancel_wait_title);
                        cancelTips
                                .setText(R.string.fight_status_cancel_wait_tips);
                    }
                } else if (fightDetail.aaFightApply.isCancelDenied()) {
                    contentGroup.setVisibility(View.INVISIBLE);
                    cancelGroup.setVisibility(View.VISIBLE);
                    operationGroup.setVisibility(View.GONE);
                    // A denied request still shows the canceled title, with the deny tips beneath
                    // it.
                    cancelTitle.setText(R.string.fight_status_canceled_title);
                    cancelTips.setText(R.string.fight_status_cancel_deny_tips);
                }
            } else {
                // INVISIBLE rather than GONE keeps the cancel panel's space in the layout.
                contentGroup.setVisibility(View.VISIBLE);
                cancelGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showNetworkError(VolleyError error) {
        super.showNetworkError(error);
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Stores the data, rebuilds the info rows when a fight record is present, and always finishes
     * with updateView, so passing null hides the bottom bar.
     */
    public void bindFightDetail(FightDetailData data) {
        fightDetail = data;
        if (fightDetail != null && fightDetail.aaFightApply != null) {
            // Clearing first stops repeated binds from stacking duplicate rows.
            contentLayout.removeAllViews();
            Fight fight = fightDetail.aaFightApply;
            // The time, format and address rows always appear; the referee and fee rows below
            // appear only when their values are non-empty.
            addInfoItem(getString(R.string.detail_time),
                    DateUtils.formatDateWithWeekday(fight.gameTime,
                            fight.week));
            addInfoItem(getString(R.string.detail_format), fight.gameFormat);
            addInfoItem(getString(R.string.detail_address), fight.gameAddress);
            if (!TextUtils.isEmpty(fight.getRefereeNum())) {
	        addInfoItem(getString(R.string.match_detail_referee), fight.getRefereeNum());
            }
            if (!TextUtils.isEmpty(fight.feeSite)) {
	        addInfoItem(getString(R.string.match_detail_site_fee), fight.feeSite);
            }
            if (!TextUtils.isEmpty(fight.feeReferee)) {
                addInfoItem(getString(R.string.match_detail_referee_fee), fight.feeReferee);
            }
            addExplainItem();
        }
        updateView();
    }

    @Override
    public <T> void handleResult(T result, String tag) {
        super.handleResult(result, tag);
        if (tag.equals("getMyAdminTeamInfo")) {
            adminTeams = (TeamInfoList) result;
            // Resumes the action that triggered the load: 2 dials and 3 picks a team. Any other
            // value only caches the list.
            switch (requestType) {
                case 2:
                    callTeamAdmin();
                    break;
                case 3:
                    showTeamPicker();
                    break;
                default:
                    break;
            }
        } else if (tag.equals("fightEntry")) {
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                Toast.makeText(getActivity(), R.string.enroll_success,
                        Toast.LENGTH_SHORT).show();
                // Marks the bound data as signed up and redraws without reloading the detail.
                fightDetail.setSignUp(true);
                updateView();
            } else {
                Toast.makeText(getActivity(), R.string.enroll_fight_fail,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (tag.equals("fightCancelProcess")) {
            // The reply's outcome is not inspected; reloading the detail shows the new cancel
            // state.
            Activity parent = getActivity();
            if (parent instanceof FightDetailActivity) {
                ((FightDetailActivity) parent).requestDetail();
            }
        } else if (tag.equals("fightCancel")
                || tag.equals("fightEntryCancel")) {
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                // Only a user who is neither publisher nor rival gets a success toast, but every
                // successful cancel reloads the detail.
                if (!fightDetail.isPublisher() && !fightDetail.isRival()) {
                    Toast.makeText(getActivity(), R.string.cancel_enroll_fight_success, Toast.LENGTH_SHORT).show();
                }
                Activity parent = getActivity();
                if (parent instanceof FightDetailActivity) {
                    ((FightDetailActivity) parent).requestDetail();
                }
            } else {
                // A failed cancel shows the server's message.
                Toast.makeText(getActivity(), response.msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of login or the picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // After login the detail is reloaded; the click that needed login is not resumed.
            if (requestCode == 30001) {
                Activity parent = getActivity();
                if (parent instanceof FightDetailActivity) {
                    ((FightDetailActivity) parent).requestDetail();
                }
            } else if (requestCode == 1 && data != null && adminTeams != null) {
                // the picker returns the chosen index as a string; the teams are gone if this
                // fragment was recreated meanwhile
                int which = Integer.valueOf(data
                        .getStringExtra("value"));
                enrollFight(adminTeams.data.get(which).id);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        return inflater.inflate(R.layout.fight_detail_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentGroup = view.findViewById(R.id.content_group);

        cancelGroup = view.findViewById(R.id.cancel_group);
        // The operation group and both answer buttons are looked up inside the cancel panel.
        operationGroup = cancelGroup.findViewById(R.id.operation_group);
        cancelGroup.findViewById(R.id.btn_agree).setOnClickListener(this);
        cancelGroup.findViewById(R.id.btn_disagree).setOnClickListener(this);
        cancelTitle = (TextView) view.findViewById(R.id.cancel_title);
        cancelTips = (TextView) view.findViewById(R.id.cancel_tips);

        bottomGroup = view.findViewById(R.id.bottom_group);
        leftButton = (Button) view.findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) view.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(this);
        divider = view.findViewById(R.id.btn_divider);
        contentLayout = (LinearLayout) view
                .findViewById(R.id.content);
        // Every view above must already be found before binding. The fragment needs an arguments
        // Bundle, though its "fight_detail" value may be null.
        bindFightDetail((FightDetailData) getArguments()
                .getSerializable("fight_detail"));
    }
}
