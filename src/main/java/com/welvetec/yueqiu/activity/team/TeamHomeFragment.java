/*
 * Team home screen with a custom action bar above a content area that shows one of two
 * TeamListFragments. The bar has a search button, two tab buttons and a build-team button.
 * onViewCreated builds the tab map, and onResume then reselects the remembered tab (mine by
 * default). Each tab switch updates both buttons' selected and clickable state before swapping the
 * fragment in. The build-team button first makes sure the user is logged in, then asks the server
 * whether building is allowed, and opens team creation only on a successful reply.
 */
package com.welvetec.yueqiu.activity.team;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.activity.search.SearchActivity;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.LoginGuard;
import com.welvetec.yueqiu.util.UserSession;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("InflateParams")
public class TeamHomeFragment extends BaseFragment implements OnClickListener {

    /**
     * Inflated once in onCreate, so the same action-bar view and its listeners are reused each
     * time onCreateView runs.
     */
    private View actionBarView;

    /**
     * Last shown tab: -1 before any selection, 0 for mine, 1 for discovery. onResume reads it to
     * restore the tab.
     */
    private int currentTab = -1;

    /**
     * Maps a tab index to its list fragment. It is filled in onViewCreated, which runs before
     * onResume uses it.
     */
    private Map<Integer, TeamListFragment> tabFragments;

    private void openSearch() {
        ActivityNavigator.startActivity(getActivity(), SearchActivity.class);
    }

    /**
     * Puts the tab's fragment into the content area, tagged with its index. When entries are
     * already on the back stack it replaces whatever is shown; on the first switch it adds
     * instead.
     */
    private void showTab(int tab) {
        currentTab = tab;

        Fragment currentFragment = tabFragments.get(tab);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        String tag = String.valueOf(tab);
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            ft.replace(R.id.fragment_content, currentFragment, tag);
        } else {
            ft.add(R.id.fragment_content, currentFragment, tag);
        }
        // Each switch is recorded on the main screen's back stack; Back closes that screen
        // without popping them.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Reply to the build-team check: success opens team creation, and failure shows the server's
     * message as a short toast.
     */
    private void handleBuildTeamResult(ResultMap result) {
        if (result.isSuccess()) {
            ActivityNavigator.startActivity(getActivity(),
                    CreateTeamActivity.class);
        } else {
            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void checkBuildTeam() {
        // When ensureLoggedIn returns false, no request is sent.
        if (!LoginGuard.ensureLoggedIn(getActivity())) {
            return;
        }
        // The reply comes back through handleResult under the action name isAllowBuildTeam.
        ApiRequest req = new ApiRequest("isAllowBuildTeam");
        req.addParam("str", UserSession.getUserId());
        sendRequest(req, ResultMap.class);
    }

    /**
     * Marks mine as selected and unclickable, so tapping the current tab fires no click, and makes
     * the discovery button clickable again.
     */
    private void selectMineTab() {
        View btn = actionBarView.findViewById(R.id.btn_mine);
        btn.setSelected(true);
        btn.setClickable(false);

        btn = actionBarView.findViewById(R.id.btn_discovery);
        btn.setSelected(false);
        btn.setClickable(true);

        showTab(0);
    }

    /**
     * Mirror of selectMineTab for tab 1.
     */
    private void selectDiscoveryTab() {
        currentTab = 1;

        View btn = actionBarView.findViewById(R.id.btn_mine);
        btn.setSelected(false);
        btn.setClickable(true);

        btn = actionBarView.findViewById(R.id.btn_discovery);
        btn.setSelected(true);
        btn.setClickable(false);

        showTab(1);
    }

    @Override
    public <T> void handleResult(T response, String actionName) {
        super.handleResult(response, actionName);

        // Only the build-team check is handled here; every other action goes just to the base
        // class.
        if ("isAllowBuildTeam".equals(actionName)) {
            handleBuildTeamResult((ResultMap) response);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with request code 30001 while the user is now logged in repeats the build-team
        // check.
        if (requestCode == 30001 && UserSession.isLoggedIn()) {
            checkBuildTeam();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                openSearch();
                break;
            case R.id.btn_mine:
                selectMineTab();
                break;
            case R.id.btn_discovery:
                selectDiscoveryTab();
                break;
            case R.id.btn_build_team:
                checkBuildTeam();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarView = View.inflate(getActivity(), R.layout.team_action_bar,
                null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_home, null);
        // Installs the custom action bar on the host activity each time the view is created.
        getActivity().getActionBar().setCustomView(actionBarView);

        // action bar
        actionBarView.findViewById(R.id.btn_search).setOnClickListener(this);
        actionBarView.findViewById(R.id.btn_mine).setOnClickListener(this);
        actionBarView.findViewById(R.id.btn_discovery)
                .setOnClickListener(this);
        actionBarView.findViewById(R.id.btn_build_team)
                .setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tab 0 is chosen both on first show (-1) and when mine was last shown; any other value
        // restores discovery.
        if (currentTab == -1 || currentTab == 0) {
            selectMineTab();
        } else {
            selectDiscoveryTab();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation builds a fresh map and fresh fragments. The mine tab is put in main
        // mode and discovery in discovery mode before either is attached.
        tabFragments = new HashMap<Integer, TeamListFragment>();
        {
            TeamListFragment myTeamFragment = new TeamListFragment();
            myTeamFragment.setMode(TeamListFragment.MODE_MAIN_FRAGMENT);

            tabFragments.put(0, myTeamFragment);
        }
        {
            TeamListFragment discoveryFragment = new TeamListFragment();
            discoveryFragment.setMode(TeamListFragment.MODE_DISCOVERY_FRAGMENT);

            tabFragments.put(1, discoveryFragment);
        }
    }
}
