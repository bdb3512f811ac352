/*
 * Condition search form. Three SearchConditionItem rows (good format, team type and average age)
 * are built from string arrays into conditionContainer, and the submit button sends a
 * teamConditionQuery with the selected indices. The reply comes back through handleResult. It is
 * forwarded to the host activity, which must implement SearchResultListener, together with the
 * three indices so the results page can show them as tags. The child order in conditionContainer
 * ties each row to its request parameter and its label array.
 */
package com.welvetec.yueqiu.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.team.TeamListFragment;
import com.welvetec.yueqiu.model.TeamInfoPageList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.view.SearchConditionItem;

public class SearchConditionFragment extends BaseFragment implements View.OnClickListener {

    private Button submitButton;
    private LinearLayout conditionContainer;
    private int textSize;
    private int textColor;
    private int itemHeight;
    /**
     * Set in onAttach to the host activity and called from handleResult.
     */
    SearchResultListener resultListener;
    /**
     * These three fields hold the last submitted selections, -1 meaning nothing chosen. They are
     * kept so the reply handler can pass them on.
     */
    private int goodFormatIndex;
    private int teamTypeIndex;
    private int avgAgeIndex;

    /**
     * Reads the shared text style first, because addConditionItem applies these fields to every
     * option. The call order fixes the container child indices 0, 1 and 2. Both submitSearch and
     * TeamSearchResultFragment.getConditionLabel rely on those indices, so reordering the calls
     * would mismatch parameters and labels.
     */
    private void addConditionItems() {
        textSize = getResources().getDimensionPixelSize(R.dimen.search_condition_item_text_size);
        textColor = getResources().getColor(R.color.search_condition_item_text_color);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.search_condition_text_item_height);
        // 擅长的赛制
        addConditionItem(getString(R.string.team_good_format), getResources().getDimensionPixelSize(R.dimen.search_condition_good_format_width),
                getResources().getStringArray(R.array.team_good_format));
        // 球队类型
        addConditionItem(getString(R.string.team_type),
                getResources().getDimensionPixelSize(R.dimen.search_condition_team_type_width),
                getResources().getStringArray(R.array.team_type_search));
        // 平均年龄
        addConditionItem(getString(R.string.team_avg_age),
                getResources().getDimensionPixelSize(R.dimen.search_condition_avg_age_width),
                getResources().getStringArray(R.array.team_avg_age));
    }

    /**
     * An empty result does nothing, so the form stays. Otherwise withCond is true, which makes the
     * results page remove the action bar. The filters array is in child order, for example {2, -1,
     * 0} when a format and an age are chosen but no team type.
     */
    private void handleResult(TeamInfoPageList teams) {
        if (TeamInfoPageList.isEmpty(teams)) {

        } else {
            resultListener.onTeamsFound(teams.data.list, true, new int[]{goodFormatIndex, teamTypeIndex, avgAgeIndex});
        }
    }

    /**
     * Each option is inflated from condition_item and sized width by itemHeight; submitSearch
     * later reads the chosen option through getIndex.
     */
    private void addConditionItem(String title, int width, String... texts) {
        SearchConditionItem item = (SearchConditionItem) View.inflate(getActivity(), R.layout.layout_search_item, null);
        item.setTitle(title);
        TextView text;
        for (String txt : texts) {
            View condition = View.inflate(getActivity(), R.layout.condition_item, null);
            text = (TextView) condition.findViewById(R.id.condition_text);
            text.setText(txt);
            text.setTextColor(textColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            condition.setLayoutParams(new LinearLayout.LayoutParams(width, itemHeight));
            item.addCondition(condition);
        }
        conditionContainer.addView(item);
    }

    /**
     * Always asks for page 1. An index of -1 omits that parameter entirely, so with only team type
     * 3 chosen, the request carries teamTypeStr=3 besides the paging.
     */
    private void submitSearch() {
        ApiRequest request = new ApiRequest("teamConditionQuery");
        request.addParam("pageNumber", "1");
        request.addParam("pageSize", String.valueOf(TeamListFragment.PAGE_SIZE));
        SearchConditionItem itGoodFormat = (SearchConditionItem) conditionContainer.getChildAt(0);
        SearchConditionItem itTeamType = (SearchConditionItem) conditionContainer.getChildAt(1);
        SearchConditionItem itAvgAge = (SearchConditionItem) conditionContainer.getChildAt(2);

        // Stored in fields before sending, because the reply handler has no other record of what
        // was asked.
        goodFormatIndex = itGoodFormat.getIndex();
        teamTypeIndex = itTeamType.getIndex();
        avgAgeIndex = itAvgAge.getIndex();
        if (goodFormatIndex != -1) {
            request.addParam("goodFormatStr", Integer.toString(goodFormatIndex));
        }
        if (teamTypeIndex != -1) {
            request.addParam("teamTypeStr", Integer.toString(teamTypeIndex));
        }
        if (avgAgeIndex != -1) {
            request.addParam("avgAgeStr", Integer.toString(avgAgeIndex));
        }
        sendRequest(request, TeamInfoPageList.class);
    }

    @Override
    public <T> void handleResult(T data, String apiName) {
        super.handleResult(data, apiName);
        if ("teamConditionQuery".equals(apiName)) {
            handleResult((TeamInfoPageList) data);
            return;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows with a message naming the activity, so a wrong host fails when attached rather
        // than on the first result.
        try {
            resultListener = (SearchResultListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement SearchResultListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                submitSearch();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);
        conditionContainer = (LinearLayout) rootView.findViewById(R.id.condition_container);
        submitButton.setOnClickListener(this);
        // Runs after conditionContainer is found, because addConditionItem appends to it.
        addConditionItems();
        return rootView;
    }
}
