/*
 * A pull-to-zoom team page whose header shows the team's badge, name, age, type, preferred format
 * and score, with four tabs below that switch the visible fragment. setTeamHome must come first:
 * it stores the host activity, builds one fragment per tab, and selects tab 0. Tab changes reach a
 * PullLayoutCallback bound to this layout, and showFragment swaps the fragment into
 * R.id.fragment_content. setData later fills the profile fragment and the header from the loaded
 * team data.
 */
package com.welvetec.yueqiu.view;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.fight.FightListFragment;
import com.welvetec.yueqiu.activity.team.TeamDetailActivity;
import com.welvetec.yueqiu.activity.team.TeamMemberFragment;
import com.welvetec.yueqiu.activity.team.TeamProfileFragment;
import com.welvetec.yueqiu.activity.team.TeamTopicsFragment;
import com.welvetec.yueqiu.model.TeamHome;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.util.ViewUtils;
import com.welvetec.yueqiu.view.pulltozoom.PullToZoomLayout;

import java.util.HashMap;
import java.util.Map;

public class TeamPullLayout extends PullToZoomLayout {

    private TabLayout tabLayout;

    /**
     * Keys 0 to 3 match tab positions, so a tab index is used directly as the lookup key.
     */
    private Map<Integer, Fragment> fragments;

    /**
     * Remembered so that setData can select the same tab again after data arrives.
     */
    private int currentIndex = 0;

    private TeamDetailActivity activity;

    public TeamPullLayout(Context context) {
        this(context, null);
    }

    public TeamPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This lookup runs in the constructor, so the tabs view must already exist once the super
        // constructor returns.
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabs(getResources().getStringArray(R.array.team_info_tabs));
        tabLayout.setOnTabChangeListener(new PullLayoutCallback(this));
    }

    /**
     * Needs activity to be set first, because each bundle reads the team id from it. The profile
     * fragment gets no arguments; it is filled later through setData.
     */
    private void createFragments() {
        TeamProfileFragment profileFragment = new TeamProfileFragment();
        FightListFragment fightsFragment = new FightListFragment();
        fightsFragment.setArguments(getIdBundle());
        TeamTopicsFragment topicsFragment = new TeamTopicsFragment();
        topicsFragment.setArguments(getIdBundle());
        TeamMemberFragment teamMemberFragment = new TeamMemberFragment();
        teamMemberFragment.setArguments(getIdBundle());

        fragments = new HashMap<Integer, Fragment>();
        fragments.put(0, profileFragment);
        fragments.put(1, fightsFragment);
        fragments.put(2, topicsFragment);
        fragments.put(3, teamMemberFragment);
    }

    /**
     * Needs createFragments to have run. The fragment's tag is its index as a string, e.g. "2" for
     * topics.
     */
    final void showFragment(int index) {
        currentIndex = index;
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        String tag = String.valueOf(index);
        // the first fragment is added, later ones replace it
        if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
            ft.replace(R.id.fragment_content, fragment, tag);
        } else {
            ft.add(R.id.fragment_content, fragment, tag);
        }
        // Every switch is pushed onto the back stack, so back-stack entries keep growing as tabs
        // change.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * A new Bundle is built on each call, so each fragment gets its own copy carrying the team id
     * under "id".
     */
    private Bundle getIdBundle() {
        Bundle args = new Bundle();
        args.putString("id", activity.getTeamId());
        return args;
    }

    private void setupHeaderView(TeamHome.TeamDetail data) {
        ImageView imageView = (ImageView) headerContainer.findViewById(R.id.icon_view);
        ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(imageView, R.drawable.icon_leitai_head_normal,
                R.drawable.icon_leitai_head_normal);
        CachedImageLoader.getInstance(getContext()).get(data.teamInfo.badgeUrl, listener);
        ViewUtils.setTextOrHideById(headerContainer, R.id.team_name, data.teamInfo.teamName);
        ViewUtils.setTextOrHideById(headerContainer, R.id.average_age, data.teamInfo.getAvgAge());
        ViewUtils.setTextOrHideById(headerContainer, R.id.team_nature, data.teamInfo.getTeamType());
        String goodFormat = data.teamInfo.getGoodFormat();
        // Only the last entry of the split list is shown; for a value that splits into two parts,
        // the second part appears.
        String[] goodFormats = ValidationUtils.splitTrimmed(goodFormat, ",");
        if (goodFormats != null && goodFormats.length > 0) {
            ViewUtils.setTextOrHideById(headerContainer, R.id.skilled_in, goodFormats[goodFormats.length - 1]);
        }
        // Without point data the score view is left untouched.
        if (data.pointVO != null) {
            ViewUtils.setTextOrHideById(headerContainer, R.id.score, data.pointVO.getTotalPoint());
        }
    }

    /**
     * If index is already selected, setIndex notifies no one, but showFragment still runs here.
     */
    public void selectTab(int index) {
        tabLayout.setIndex(index);
        showFragment(index);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Needs setTeamHome to have been called, since it reads the fragments map.
     */
    public void setData(TeamHome data) {
        tabLayout.setIndex(currentIndex);
        ((TeamProfileFragment) fragments.get(0)).setTeamDetail(data.data);
        setupHeaderView(data.data);
    }

    /**
     * Order matters: activity must be stored before createFragments reads the team id, and
     * fragments must exist before setIndex(0) notifies the tab listener.
     */
    public void setTeamHome(TeamDetailActivity activity) {
        this.activity = activity;
        createFragments();
        tabLayout.setIndex(0);
    }

}
