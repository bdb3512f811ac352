/*
 * Team list page that shows search results, optionally with a header of condition tags. setTeams
 * stores the results and redraws only if the adapter already exists; otherwise onPrepareLoad draws
 * them later. loadByMode removes the host's action bar for condition searches, rebuilds one tag
 * per chosen condition and hands the teams to the adapter. onClick, given a view tagged with a row
 * position, opens TeamDetailActivity for that team.
 */
package com.welvetec.yueqiu.activity.search;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.activity.team.TeamListFragment;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.util.ActivityNavigator;

import java.util.List;

public class TeamSearchResultFragment extends TeamListFragment implements View.OnClickListener {

    private List<TeamInfoList.TeamInfo> teams;
    private boolean hideActionBar;
    private int[] filters;
    private int padding;
    private int textSize;
    private int textColor;
    private int itemHeight;

    /**
     * condition is the filter position (0 format, 1 team type, 2 average age), and value indexes
     * the same string arrays the form used. For example, (1, 3) gives the fourth team_type_search
     * entry. An unknown condition yields an empty label.
     */
    private String getConditionLabel(int condition, int value) {
        String label = "";
        switch (condition) {
            case 0:
                label = getResources().getStringArray(R.array.team_good_format)[value];
                break;
            case 1:
                label = getResources().getStringArray(R.array.team_type_search)[value];
                break;
            case 2:
                label = getResources().getStringArray(R.array.team_avg_age)[value];
                break;
        }
        return label;
    }

    /**
     * The action bar is only removed here; SearchActivity.onBackPressed inflates a new one.
     */
    private void removeActionBar(boolean remove) {
        if (remove) {
            ((BaseActivity) getActivity()).switchActionBar(null);
        }
    }

    protected void loadByMode() {
        removeActionBar(hideActionBar);
        if (filters != null && filters.length > 0) {
            TextView item;
            // Clears earlier tags so that repeated calls do not stack them.
            headerLayout.removeAllViews();
            for (int condition = 0; condition < filters.length; condition++) {
                // -1 marks an unselected row and gets no tag, so filters {-1, -1, -1} empty the
                // header without changing its visibility.
                if (filters[condition] != -1) {
                    item = new TextView(getActivity());
                    item.setText(getConditionLabel(condition, filters[condition]));
                    item.setBackgroundResource(R.drawable.bg_search_condition_item_selected);
                    item.setSingleLine(true);
                    item.setPadding(this.padding, this.padding, this.padding, this.padding);
                    item.setTextColor(this.textColor);
                    item.setGravity(Gravity.CENTER);
                    item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    item.setHeight(this.itemHeight);
                    item.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    item.setOnClickListener(this);
                    // This tag holds the condition position, not a row position.
                    item.setTag(condition);
                    headerLayout.addView(item);
                    headerLayout.setVisibility(View.VISIBLE);
                    // Replaces the listener set a few lines above, so tag clicks go to
                    // TagClickListener and not to this fragment's onClick.
                    item.setOnClickListener(new TagClickListener(this));
                }
            }
        } else {
            // A keyword search passes null filters, so the header is hidden.
            headerLayout.setVisibility(View.GONE);
        }

        adapter.setTeams(teams, false);
    }

    @Override
    public void onPrepareLoad() {
        // The tag style is loaded first, as a later setTeams draws tags with it.
        padding = getResources().getDimensionPixelSize(R.dimen.auto_wrap_layout_view_padding);
        textSize = getResources().getDimensionPixelSize(R.dimen.search_condition_item_text_size);
        textColor = getResources().getColor(R.color.red);
        itemHeight = getResources().getDimensionPixelSize(R.dimen.search_condition_text_item_height);
        // With no stored teams, nothing is drawn yet; a later setTeams draws them once the adapter
        // exists.
        if (teams == null || teams.isEmpty()) {
            return;
        }
        loadByMode();
    }

    /**
     * While adapter is still null, the values are only stored, and onPrepareLoad draws them.
     */
    public void setTeams(List<TeamInfoList.TeamInfo> teams, boolean hideActionBar, int[] filters) {
        this.teams = teams;
        this.hideActionBar = hideActionBar;
        this.filters = filters;
        if (adapter != null) {
            loadByMode();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The view tag must be an Integer row position. Any failure, including a bad tag, is
            // caught and only logged, and a team that fails isValid opens nothing.
            int position = (Integer) v.getTag();
            TeamInfoList.TeamInfo teamInfo = adapter.getTeam(position);
            if (teamInfo.isValid()) {
                Bundle param = new Bundle();
                param.putString("id", teamInfo.id);
                ActivityNavigator.startActivityWithBundle(getActivity(), TeamDetailActivity.class, param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
