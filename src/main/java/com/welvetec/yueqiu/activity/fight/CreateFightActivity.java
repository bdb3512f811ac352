/*
 * Builds and submits the form for publishing a match. Each of the seven rows is stored in
 * itemViews under an integer tag. That tag is also the view's tag and the request code of the
 * picker the row opens, so clicks and activity results find their row by number. The admin team
 * list comes from the intent, or is loaded on demand with getMyAdminTeamInfo. Submitting checks
 * the visible required rows, disables the publish button and sends fightApply with the row values
 * and publicFlag. Responses are dispatched by action name, and errors re-enable the button.
 */
package com.welvetec.yueqiu.activity.fight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.TimeSelectActivity;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.base.ResultCallback;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.DateUtils;
import com.welvetec.yueqiu.util.OptionsLauncher;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.ActionBarView;
import com.welvetec.yueqiu.view.ItemView;
import com.welvetec.yueqiu.view.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class CreateFightActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible so FastMatchToggleListener can write it: "1" while the fast match toggle is
     * on, "0" while it is off.
     */
    String publicFlag = "1";
    /**
     * Row views keyed by tag; every lookup by tag assumes addItem has run for that tag in
     * onCreate.
     */
    private SparseArray<ItemView> itemViews;
    private ViewGroup containerView;
    /**
     * Raw "text" extra from the time picker, kept unformatted for the request; the row itself
     * shows a weekday-formatted version.
     */
    private String gameTimeText;
    /**
     * Stays null until the list arrives from the intent or from getMyAdminTeamInfo; pickTeam uses
     * null to decide whether to load it.
     */
    private TeamInfoList adminTeamInfo = null;
    /**
     * Index into adminTeamInfo.data; it stays 0 until the team picker returns, which matches the
     * first team that is preselected.
     */
    private int selectedTeamIndex = 0;
    /**
     * Tags that submitFight checks for an empty value; every row added in onCreate is registered
     * here.
     */
    private List<Integer> requiredItemIds;

    private ItemView addItem(int labelResId, String value, String hint, boolean isRequired, int tag, int top) {
        // Only tag 0 would get no next arrow; every row created in onCreate has a nonzero tag, so
        // all of them show it.
        int rightResId = tag == 0 ? -1 : R.drawable.ic_next_white_selector;
        ItemView itemView = ActivityNavigator.addItemView(containerView, this, rightResId);
        itemView.setTitleAndSubTitle(getString(labelResId), "");
        itemView.setValueWithDefaultColor(value, hint);
        ActivityNavigator.addDivider(containerView, top);
        // The tag routes clicks in onClick and is reused as the request code, so onActivityResult
        // writes the result back into this same row.
        itemView.setTag(tag);
        itemViews.put(tag, itemView);
        if (isRequired) {
            requiredItemIds.add(tag);
        }
        return itemView;
    }

    // =============================================================
    //                   数据加载
    // =============================================================

    private void pickTeam() {
        // The isLoadingVisible check stops repeated taps from sending a second request while the
        // first is still pending.
        if (adminTeamInfo == null) {
            if (!isLoadingVisible()) {
                requestAdminTeams();
            }
        } else if (adminTeamInfo.data.size() > 0) {
            // With an empty list nothing opens; the picker gets the team names in list order, so
            // the index it returns matches adminTeamInfo.data.
            String[] teamNames = new String[adminTeamInfo.data.size()];
            for (int i = 0; i < adminTeamInfo.data.size(); i++) {
                teamNames[i] = adminTeamInfo.data.get(i).teamName;
            }
            // Request code 1 sends the choice to case 1 of onActivityResult, which reads the
            // returned value as an index.
            OptionsLauncher.launchOptionsWithArrays(this, 1, R.string.team_value, teamNames, null, itemViews.get(1).getValue());
        }
    }

    /**
     * Preselects the first team, if there is one. The row shows the name and stores the team id as
     * its value.
     */
    private void setAdminTeamInfo(TeamInfoList teamInfo) {
        adminTeamInfo = teamInfo;
        if (adminTeamInfo.data.size() > 0) {
            itemViews.get(1).setValueWithDefaultColor(adminTeamInfo.data.get(0).teamName, adminTeamInfo.data.get(0).id);
        }
        // Calling pickTeam again now opens the picker, so the tap that triggered the load ends
        // with the picker shown.
        pickTeam();
    }

    /**
     * The court of the currently selected team is passed as a suggestion; before any team is
     * loaded there is none.
     */
    private void pickAddress(String oldValue) {
        String hint = getString(R.string.input_address);
        String fullHint = getString(R.string.select_address, 5);
        // Guards both a missing list and an empty one before indexing with selectedTeamIndex.
        String court = adminTeamInfo == null || adminTeamInfo.data.size() == 0 ? null : adminTeamInfo.data.get(selectedTeamIndex).court;
        // Request code 3 is the address row's tag, so the typed text comes back through the
        // default branch of onActivityResult.
        ActivityNavigator.openMultiTextInput(3, this, 5, fullHint, oldValue, court, hint);
    }

    private void requestAdminTeams() {
        // The action name must match the string checked in onResultReceived.
        ApiRequest request = new ApiRequest("getMyAdminTeamInfo");
        request.addParam("str", UserSession.getUserId());
        requestJson(request, TeamInfoList.class);
        // Showing the spinner is what makes isLoadingVisible true for pickTeam's guard.
        showLoading();
    }

    private void submitFight() {
        boolean bValidate = true;
        for (int key : requiredItemIds) {
            ItemView itemView = itemViews.get(key);
            // Hidden rows are skipped, so the row tagged 4209 is required only while the referee
            // count is above zero.
            if (itemView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(itemView.getValue())) {
                // The empty row is marked in red, and bValidate stays false so nothing is sent.
                itemView.setValue(getString(R.string.item_required_text), null, R.color.red);
                bValidate = false;
            }
        }
        if (bValidate) {
            // Stops a second publish while the request is pending; handleError or the fightApply
            // response turns it back on.
            setActionBarEnabled(false);
            ApiRequest request = new ApiRequest("fightApply");
            request.addParam("publishUserId", UserSession.getUserId());
            // The team row's value is the team id, not the name shown, because it is set with
            // setValueWithDefaultColor(name, id).
            request.addParam("publishTeamId", itemViews.get(1).getValue());
            // Value of the date row is the picker's "value" extra, while the display text is kept
            // separately.
            request.addParam("timeType", itemViews.get(2).getValue());
            request.addParam("gameTime", itemViews.get(2).getValueText());
            request.addParam("gameTime", gameTimeText);
            // The option rows hold the "value" extra of their picker result, not the text shown.
            request.addParam("gameFormat", itemViews.get(4224).getValue());
            request.addParam("gameAddress", itemViews.get(3).getValue());
            request.addParam("refereeNum", itemViews.get(4192).getValue());
            request.addParam("feeReferee", itemViews.get(4209).getValue());
            request.addParam("feeSite", itemViews.get(4208).getValue());
            request.addParam("publicFlag", publicFlag);
            request.addParam("gameAddress", itemViews.get(3).getValue());

            requestJson(request, BaseResponse.class);
            showLoading();
        }
    }

    @Override
    protected <T> void handleError(VolleyError error, ResultCallback callback) {
        // Hiding the spinner and re-enabling publish lets the user retry after a failed request.
        super.handleError(error, callback);
        hideLoading();
        setActionBarEnabled(true);
    }

    // =============================================================
    //                   事件处理
    // =============================================================

    @Override
    protected void initBackButton(final ActionBarView actionBar) {
        super.initBackButton(actionBar);
        actionBar.setTitle(getString(R.string.creat_match));
        // The action button reports to this activity's onClick, which submits the form.
        actionBar.setActionButton(R.string.action_publish, 0, this);
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        super.onResultReceived(result, action);
        // The spinner is hidden for both actions, since each request showed it.
        hideLoading();

        if (action.equals("getMyAdminTeamInfo")) {
            setAdminTeamInfo((TeamInfoList) result);
        } else if (action.equals("fightApply")) {
            setActionBarEnabled(true);
            BaseResponse response = (BaseResponse) result;
            // On success the screen closes; on failure the server's message is shown and the form
            // stays filled so it can be sent again.
            if (response.isSuccess()) {
                Toast.makeText(this, R.string.publish_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, which leaves the row unchanged.
        if (data != null) {
            // Clears the display text first; every case below then sets both the text and the
            // value again.
            itemViews.get(requestCode).setValueWithDefaultColor("", data.getStringExtra("value"));
            switch (requestCode) {
                case 1:
                    // The picker returns an index as text; for example "2" selects the third team,
                    // and its id becomes the row value.
                    selectedTeamIndex = Integer.valueOf(data.getStringExtra("value"));
                    TeamInfoList.TeamInfo team = adminTeamInfo.data.get(selectedTeamIndex);
                    itemViews.get(requestCode).setValueWithDefaultColor(team.teamName, team.id);
                    break;
                case 2:
                    String displayText = data.getStringExtra("text");
                    String realValue = data.getStringExtra("value");
                    // Kept for the gameTime request parameter, while the row shows the
                    // weekday-formatted date.
                    gameTimeText = displayText;
                    itemViews.get(requestCode).setValueWithDefaultColor(DateUtils.formatDateWithWeekday(displayText, null), realValue);
                    break;
                case 4192:
                    // For example, "0" hides the referee fee row so submitFight skips it, and "2"
                    // shows it and makes it required.
                    int judgeCount = Integer.valueOf(data.getStringExtra("value"));
                    itemViews.get(4209).setVisibility(judgeCount > 0 ? View.VISIBLE : View.GONE);
                    itemViews.get(requestCode).setValueWithDefaultColor(data.getStringExtra("text"), data.getStringExtra("value"));
                    break;
                default:
                    // Rows such as rule, fees and address store the picker's display text and its
                    // value.
                    itemViews.get(requestCode).setValueWithDefaultColor(data.getStringExtra("text"), data.getStringExtra("value"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The publish button is told apart by its id; row clicks are told apart by their Integer
        // tag.
        if (v.getId() == R.id.btn_action) {
            submitFight();
        } else if (v.getTag() != null) {
            // Only rows added through addItem carry a tag, so this cast holds for them.
            int tag = (Integer) v.getTag();
            String itemValue = itemViews.get(tag).getValue();
            switch (tag) {
                case 1:
                    pickTeam();
                    break;
                case 2:
                    ActivityNavigator.startActivityForResult(tag, this, TimeSelectActivity.class);
                    break;
                case 4208:
                case 4209:
                case 4192:
                case 4224:
                    // These rows share one options picker keyed by tag, and the current value is
                    // passed so the picker can mark it.
                    OptionsLauncher.launchOptions(this, tag, itemValue);
                    break;
                case 3:
                    pickAddress(itemValue);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_match);
        containerView = (ViewGroup) findViewById(R.id.container);
        requiredItemIds = new ArrayList<Integer>();
        String defaultText = getString(R.string.item_required_text);
        // Capacity 7 matches the seven rows added below.
        itemViews = new SparseArray<ItemView>(7);
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.item_team_padding);
        addItem(R.string.key_team, defaultText, null, true, 1, paddingTop);
        addItem(R.string.key_date, defaultText, null, true, 2, paddingTop);
        addItem(R.string.key_rule, defaultText, null, true, 4224, paddingTop);
        addItem(R.string.key_address, defaultText, null, true, 3, paddingTop);
        addItem(R.string.key_judge, defaultText, null, true, 4192, paddingTop);
        // The judge row starts at the first entry with value "0", so it passes the required check
        // and the fee row starts hidden to match.
        itemViews.get(4192).setValueWithDefaultColor(getResources().getStringArray(R.array.judge_count)[0], "0");
        addItem(R.string.key_fee_field, defaultText, null, true, 4208, paddingTop);
        addItem(R.string.key_fee_judge, defaultText, null, true, 4209, paddingTop);
        itemViews.get(4209).setVisibility(View.GONE);
        ToggleButton fastMatchToggle = (ToggleButton) findViewById(R.id.fast_match_switch);
        // The toggle starts in the state publicFlag holds, and the listener keeps the two in step
        // after that.
        if (publicFlag.equals("1")) {
            fastMatchToggle.turnOn();
        } else {
            fastMatchToggle.turnOff();
        }
        fastMatchToggle.setOnToggleChanged(new FastMatchToggleListener(this));
        Intent intent = this.getIntent();
        // A passed-in list preselects the first team and skips the network load, because
        // adminTeamInfo is no longer null.
        if (intent != null && intent.hasExtra("admin_team_info")) {
            // Any exception here, such as a failed cast or get(0) on an empty list, is printed,
            // and the team row keeps its placeholder.
            try {
                adminTeamInfo = (TeamInfoList) intent.getSerializableExtra("admin_team_info");
                itemViews.get(1).setValueWithDefaultColor(adminTeamInfo.data.get(0).teamName, adminTeamInfo.data.get(0).id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
