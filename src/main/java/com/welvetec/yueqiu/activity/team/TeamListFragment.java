/*
 * Team list screen used in two modes. Main mode shows the logged-in user's teams from one request;
 * discovery mode pages through teams ten at a time, with pull-down refresh and load-more. Every
 * resume or refresh resets to page 1 and calls loadByMode. Server replies arrive in handleResult,
 * which always ends the load-more indicator and then routes by action name. The empty view, with
 * its create button, is shown only in main mode when there are no teams or no login; that button
 * runs the same login and server check as the home screen before team creation.
 */
package com.welvetec.yueqiu.activity.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.model.TeamInfoList.TeamInfo;
import com.welvetec.yueqiu.model.TeamInfoPageList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.util.ActivityNavigator;
import com.welvetec.yueqiu.util.LoginGuard;
import com.welvetec.yueqiu.util.UserSession;
import com.welvetec.yueqiu.view.LineWrapLayout;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

public class TeamListFragment extends BaseFragment implements OnClickListener {

    public static final int MODE_MAIN_FRAGMENT = 0;

    public static final int MODE_DISCOVERY_FRAGMENT = 1;

    /**
     * Sent as the page size, and also used as the threshold: a page with at least this many teams
     * lets the list load more.
     */
    public static final int PAGE_SIZE = 10;

    public FlexibleListView listView;

    public TeamListAdapter adapter;

    public LineWrapLayout headerLayout;

    private View emptyView;

    /**
     * A RefreshHandler, created with the view, that ends the load-more indicator when the refresh
     * listener's delayed message arrives.
     */
    Handler handler;

    private int mode = MODE_MAIN_FRAGMENT;

    /**
     * The next page to request, starting at 1. It is reset on every resume and refresh and
     * advanced only after a non-empty page.
     */
    int pageNumber = 1;

    /**
     * Must be called before the view is created, since onViewCreated and every load read the mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private void handleBuildTeamResult(ResultMap result) {
        if (result.isSuccess()) {
            // 跳转创建队伍
            ActivityNavigator.startActivity(getActivity(),
                    CreateTeamActivity.class);
        } else {
            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * A null reply or empty data shows the empty view; otherwise the list replaces any earlier
     * teams.
     */
    private void handleMyTeams(TeamInfoList teams) {
        if (teams != null && !TeamInfoList.isEmpty(teams.data)) {
            showEmpty(false);
            adapter.setTeams(teams.data, false);
        } else {
            showEmpty(true);
        }
    }

    /**
     * Load-more is switched off first and turned back on only for a full page. Example: on page 1,
     * a reply of 10 replaces the list, moves pageNumber to 2 and allows more. A later reply of 4
     * on page 2 is appended, moves pageNumber to 3 and leaves load-more off. An empty reply
     * changes nothing else.
     */
    private void handleTeamPage(TeamInfoPageList teams) {
        listView.setCanLoadMore(false);
        if (!TeamInfoPageList.isEmpty(teams)) {
            int size = teams.data.list.size();
            adapter.setTeams(teams.data.list, pageNumber > 1);
            pageNumber += 1;
            if (size >= PAGE_SIZE) {
                listView.setCanLoadMore(true);
            }
        }
    }

    private void showEmpty(boolean empty) {
        if (empty) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Any mode other than the two constants loads nothing.
     */
    protected void loadByMode() {
        switch (mode) {
            case MODE_MAIN_FRAGMENT:
                loadMyTeams();
                break;
            case MODE_DISCOVERY_FRAGMENT:
                loadTeamPage();
                break;
        }
    }

    private void loadMyTeams() {
        // Without a login no request is sent and the empty view shows at once.
        if (UserSession.isLoggedIn()) {
            ApiRequest req = new ApiRequest("getMyTeamInfosByUserId");
            req.addParam("str", UserSession.getUserId());
            sendRequest(req, TeamInfoList.class);
        } else {
            showEmpty(true);
        }
    }

    /**
     * Package-visible so the load-more listener can fetch the next page. pageNumber is advanced
     * only when the reply is handled.
     */
    final void loadTeamPage() {
        ApiRequest req = new ApiRequest("teamConditionQuery");
        req.addParam("pageNumber", String.valueOf(pageNumber));
        req.addParam("pageSize", String.valueOf(PAGE_SIZE));
        sendRequest(req, TeamInfoPageList.class);
    }

    private void checkBuildTeam() {
        if (!LoginGuard.ensureLoggedIn(getActivity())) {
            // 未登录
            return;
        }
        ApiRequest req = new ApiRequest("isAllowBuildTeam");
        req.addParam("str", UserSession.getUserId());
        sendRequest(req, ResultMap.class);
    }

    /**
     * Does nothing here; onCreateView calls it after the list is set up.
     */
    public void onPrepareLoad() {

    }

    @Override
    public void showNetworkError(VolleyError error) {
        super.showNetworkError(error);
        // A failed request also ends the load-more indicator, so the list is not left waiting.
        listView.finishLoadMore();
    }

    @Override
    public <T> void handleResult(T response, String actionName) {
        super.handleResult(response, actionName);

        // Ended before dispatch, for every action including the build-team check.
        listView.finishLoadMore();

        if ("getMyTeamInfosByUserId".equals(actionName)) {
            handleMyTeams((TeamInfoList) response);
        } else if ("teamConditionQuery".equals(actionName)) {
            handleTeamPage((TeamInfoPageList) response);
        } else if ("isAllowBuildTeam".equals(actionName)) {
            handleBuildTeamResult((ResultMap) response);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create_team) {
            checkBuildTeam();
        } else {
            // The tag is the row position set by TeamListAdapter. A view without an Integer tag,
            // or a position with no team, throws here; the exception is caught and printed, and
            // the tap does nothing.
            try {
                int pos = (Integer) v.getTag();
                TeamInfo teamInfo = adapter.getTeam(pos);
                // Only valid teams open the detail screen, which receives the team id under "id".
                if (teamInfo.isValid()) {
                    Bundle args = new Bundle();
                    args.putString("id", teamInfo.id);
                    ActivityNavigator.startActivityWithBundle(getActivity(),
                            TeamDetailActivity.class, args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_list, null);
        // The handler and adapter are rebuilt with each view. Load-more starts off and is turned
        // on in onViewCreated for discovery mode only.
        handler = new RefreshHandler(this);
        headerLayout = (LineWrapLayout) view.findViewById(R.id.header);
        listView = (FlexibleListView) view.findViewById(R.id.team_list);

        adapter = new TeamListAdapter(this, getActivity(), this);
        listView.setAdapter(adapter);
        listView.setCanLoadMore(false);
        listView.setCanPullDown(true);
        listView.setRefreshListener(new TeamListRefreshListener(this));

        emptyView = view.findViewById(R.id.empty_content);
        view.findViewById(R.id.btn_create_team).setOnClickListener(this);
        emptyView.setVisibility(View.GONE);

        onPrepareLoad();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back to the first page, so the next reply replaces the list rather than appending to it.
        pageNumber = 1;
        loadByMode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        switch (mode) {
            case MODE_DISCOVERY_FRAGMENT:
                listView.setCanLoadMore(true);
                listView.setOnLoadMoreListener(new TeamListLoadMoreListener(this));
                break;
        }
    }
}
