/*
 * Pull layout, with zoom turned off, that draws the fight detail header and the fragment area
 * below it. FightDetailActivity calls updateContent after each response, and the layout pulls the
 * data back from the activity. The header is rebuilt each time in one of two forms, depending on
 * whether an entry team exists. On the first call the fragments are created: the info fragment
 * always, and for the publisher an enroll list with a visible tab bar. Later calls push the new
 * detail into the existing fragments. showTab swaps fragments by index and adds each change to the
 * back stack.
 */
package com.welvetec.yueqiu.activity.fight;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.FightDetail;
import com.welvetec.yueqiu.network.CachedImageLoader;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.ValidationUtils;
import com.welvetec.yueqiu.view.CircleImageView;
import com.welvetec.yueqiu.view.TabLayout;
import com.welvetec.yueqiu.view.pulltozoom.PullToZoomLayout;

import java.util.HashMap;
import java.util.Map;

public class FightDetailPullLayout extends PullToZoomLayout {
    /**
     * Index to fragment: 0 is the info fragment and 1 the enroll list, which exists only for the
     * publisher. It is null until the first updateContent.
     */
    private Map<Integer, Fragment> fragments;
    private View tabsGroup;
    /**
     * Set through setActivity before any update; every data read goes through it.
     */
    FightDetailActivity activity;
    /**
     * Last index passed to showTab; updateContent checks it to refresh the enroll list.
     */
    private int currentTab = 0;
    private FightDetail.FightDetailData detailData;
    /**
     * Marks that the fragments and tabs were created, so later updates only refresh them.
     */
    private boolean initialized = false;
    private View headerView;

    public FightDetailPullLayout(Context context) {
        this(context, null);
    }

    public FightDetailPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZoomEnabled(false);
        tabsGroup = findViewById(R.id.tabs_group);
        // The tab bar stays hidden until updateContent finds the viewer is the publisher.
        tabsGroup.setVisibility(View.GONE);
    }

    void showTab(int index) {
        currentTab = index;
        // Requires fragments to be built, so this is only valid after the first updateContent with
        // data.
        Fragment fragment = fragments.get(index);
        FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
        String tag = String.valueOf(index);
        // The first fragment is added and later ones replace it; the tag is the index as text, for
        // example "1".
        if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
            trans.replace(R.id.fragment_content, fragment, tag);
        } else {
            trans.add(R.id.fragment_content, fragment, tag);
        }
        trans.addToBackStack(null);
        trans.commit();
    }

    private Bundle getFightBundle() {
        Bundle bundle = new Bundle();
        // Key under which the fragments read the detail from their arguments.
        bundle.putSerializable("fight_detail", activity.getDetailData());
        return bundle;
    }

    private void buildPendingHeader() {
        headerView = View.inflate(getContext(), R.layout.fightdetail_head1, null);
        this.setHeaderView(headerView);
        // This header, for a fight with no entry team yet, is 90dp tall, compared with 118dp for
        // the two-team header.
        setViewHeight(headerContainer, ActivityNavigator.dpToPx(getContext(), 90.0F));

        FightDetail.FightDetailData detailData = activity.getDetailData();
        // Without a publishing team the header layout stays as inflated, with no badge or text
        // filled in.
        if (detailData != null && detailData.publishTeam != null) {
            CircleImageView head = (CircleImageView) headerView.findViewById(R.id.icon_view);
            // The same placeholder is used while the badge loads and if loading fails.
            ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(head, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
            CachedImageLoader.getInstance(getContext()).get(detailData.publishTeam.badgeUrl, listener);
            head.setOnClickListener(new PublishTeamClickListener(this, detailData));
            TextView teamName = (TextView) headerView.findViewById(R.id.team_name);
            teamName.setText(detailData.publishTeam.teamName);
            teamName.setOnClickListener(new PublishTeamDetailClickListener(this, detailData));
            TextView teamType = (TextView) headerView.findViewById(R.id.team_type);
            teamType.setText(detailData.publishTeam.getTeamType());
            TextView averageAge = (TextView) headerView.findViewById(R.id.average_age);
            averageAge.setText(detailData.publishTeam.getAvgAge());
            TextView gameFormat = (TextView) headerView.findViewById(R.id.game_format);
            // Only the first of the comma-separated formats is shown; an empty or null result
            // leaves the view unchanged.
            String[] formats = ValidationUtils.splitTrimmed(detailData.publishTeam.getGoodFormat(), ",");
            if (formats != null && formats.length > 0) {
                gameFormat.setText(formats[0]);
            }
        }
    }

    private void buildJoinedHeader() {
        headerView = View.inflate(getContext(), R.layout.fightdetail_head2, null);
        this.setHeaderView(headerView);
        setViewHeight(headerContainer, ActivityNavigator.dpToPx(getContext(), 118.0F));
        FightDetail.FightDetailData detailData = activity.getDetailData();
        // Each side is filled only if its team is present, and only the entry team's badge
        // responds to clicks.
        if (detailData != null) {
            if (detailData.publishTeam != null) {
                CircleImageView sponsorHead =
                        (CircleImageView) headerView.findViewById(R.id.sponsor_head);
                ImageLoader.ImageListener sponsorListener = CachedImageLoader.getImageListener(sponsorHead, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
                CachedImageLoader.getInstance(getContext()).get(detailData.publishTeam.badgeUrl, sponsorListener);
                TextView sponsorTeamName =
                        (TextView) headerView.findViewById(R.id.sponsor_teamname);
                sponsorTeamName.setText(detailData.publishTeam.teamName);
            }
            if (detailData.entryTeam != null) {
                CircleImageView participantsHead =
                        (CircleImageView) headerView.findViewById(R.id.participants_head);
                ImageLoader.ImageListener participantsListener = CachedImageLoader.getImageListener(participantsHead, R.drawable.icon_leitai_head_normal, R.drawable.icon_leitai_head_normal);
                CachedImageLoader.getInstance(getContext()).get(detailData.entryTeam.badgeUrl, participantsListener);
                TextView participantsTeamName =
                        (TextView) headerView.findViewById(R.id.participants_teamname);
                participantsTeamName.setText(detailData.entryTeam.teamName);
                participantsHead.setOnClickListener(new EntryTeamClickListener(this, detailData));
            }
        }
    }

    public void updateContent() {
        detailData = activity.getDetailData();
        // An update with no data does nothing, including leaving the fragments unbuilt.
        if (detailData != null) {
            updateHeader();
            if (!initialized) {
                fragments = new HashMap<Integer, Fragment>();
                FightDetailInfoFragment infoFragment = new FightDetailInfoFragment();
                infoFragment.setArguments(getFightBundle());
                fragments.put(0, infoFragment);
                // Only the publisher gets the enroll list tab; other viewers get no tab bar and
                // the info fragment directly.
                if (detailData.isPublisher()) {
                    FightEnrollListFragment enrollFragment = new FightEnrollListFragment();
                    enrollFragment.setArguments(getFightBundle());
                    fragments.put(1, enrollFragment);
                    // 显示Tabs
                    tabsGroup.setVisibility(View.VISIBLE);
                    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
                    tabLayout.setTabs(getResources().getStringArray(R.array.match_detail_tabs));
                    tabLayout.setOnTabChangeListener(new PullLayoutScrollListener(this));
                    tabLayout.setIndex(0);
                } else {
                    showTab(0);
                }
                initialized = true;
            } else {
                // The info fragment's view is rebuilt from its arguments when it is shown again.
                fragments.get(0).getArguments().putSerializable("fight_detail", detailData);
                // Once a team has entered, the tab bar is hidden and the view returns to the info
                // tab.
                if (detailData.entryTeam != null) {
                    tabsGroup.setVisibility(View.GONE);
                    showTab(0);
                }
                ((FightDetailInfoFragment) fragments.get(0)).bindFightDetail(detailData);
                // If the enroll list is on screen, calling onResume on it directly triggers its
                // refresh.
                if(currentTab == 1){
                    fragments.get(1).onResume();
                }
            }
        }
    }

    public void updateHeader(){
        // Relies on detailData being non-null, which updateContent checks before calling this.
        if (detailData.entryTeam == null) {
            buildPendingHeader();
        } else {
            buildJoinedHeader();
        }
    }

    public void setActivity(FightDetailActivity activity) {
        this.activity = activity;
    }
}
