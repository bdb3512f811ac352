/*
 * Team search screen. A custom action bar holds a keyword field, and every edit to it runs a name
 * search. The content area swaps between a condition form (page 0) and a results list (page 1).
 * Keyword results arrive through onResultReceived, and condition results arrive when the form
 * fragment calls onTeamsFound; both reach TeamSearchResultFragment through onTeamsFound.
 * currentPage records which page was last shown and decides what back does.
 */
package com.welvetec.yueqiu.activity.search;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.activity.team.TeamListFragment;
import com.welvetec.yueqiu.model.TeamInfoList;
import com.welvetec.yueqiu.model.TeamInfoPageList;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.view.ActionBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    private EditText keywordInput;

    /**
     * Keyed 0 for the condition form and 1 for the results. Both instances are created once and
     * reused on every switch, and showFragment indexes this map directly.
     */
    private Map<Integer, Fragment> fragments;

    /**
     * Set only by showFragment; 0 means the form is showing.
     */
    private int currentPage = 0;

    private void initViews() {

        // Create action bar
        View cusActionBar = View.inflate(this, R.layout.search_action_bar, null);
        switchActionBar(cusActionBar);

        keywordInput = (EditText) cusActionBar.findViewById(R.id.keyword);

        cusActionBar.findViewById(R.id.btn_clear).setOnClickListener(this);

        cusActionBar.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Every text change, including the clear button's setText(""), calls searchTeams.
        keywordInput.addTextChangedListener(new SearchTextWatcher(this));

        keywordInput.setFilters(new InputFilter[]{new SearchNameFilter(this)});

        fragments = new HashMap<>();
        fragments.put(0, new SearchConditionFragment());
        fragments.put(1, new TeamSearchResultFragment());

        showFragment(0);
    }

    /**
     * An empty keyword, for example after the clear button, returns to the form instead of
     * querying. Otherwise it requests page 1 of teamConditionQuery with TeamListFragment.PAGE_SIZE
     * rows, filtered by name only, and the answer comes back through onResultReceived.
     */
    void searchTeams(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            showFragment(0);
            // Hides the keyboard whether or not it is showing.
            hideKeywordKeyboard();
        } else {
            ApiRequest request = new ApiRequest("teamConditionQuery");
            request.addParam("pageNumber", "1");
            request.addParam("pageSize", String.valueOf(TeamListFragment.PAGE_SIZE));
            request.addParam("teamNameStr", keyword);
            requestJson(request, TeamInfoPageList.class);
        }
    }

    /**
     * An empty page leaves the current fragment as it is. Otherwise the results are shown with
     * withCond false and null filters, so the action bar stays and no condition tags appear.
     */
    private void handleTeamList(TeamInfoPageList teams) {
        if (TeamInfoPageList.isEmpty(teams)) {
        } else {
            onTeamsFound(teams.data.list, false, null);
        }
    }

    /**
     * Each switch is pushed onto the back stack. replace reuses the stored instance, so a
     * fragment's fields survive switching away and back.
     */
    private Fragment showFragment(int index) {
        currentPage = index;
        Fragment fragment = fragments.get(index);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.search_content, fragment);
        ft.addToBackStack(null);
        ft.commit();
        return fragment;
    }

    private void hideKeywordKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
    }

    @Override
    public <T> void onResultReceived(T data, String apiName) {
        super.onResultReceived(data, apiName);
        // Only teamConditionQuery replies are handled here; condition searches are sent by the
        // form fragment, which handles its own replies.
        if ("teamConditionQuery".equals(apiName)) {
            handleTeamList((TeamInfoPageList) data);
        }
    }

    @Override
    public void onTeamsFound(List<TeamInfoList.TeamInfo> teams, boolean withCond, int[] filters) {
        // An empty or null list leaves the screen unchanged, so a search with no match keeps
        // showing the previous page.
        if (teams == null || teams.isEmpty()) {
            return;
        }
        // The fragment is returned before the transaction has run, so setTeams may find no adapter
        // yet; in that case TeamSearchResultFragment draws the teams later, in onPrepareLoad.
        TeamSearchResultFragment searchResult = (TeamSearchResultFragment) showFragment(1);
        searchResult.setTeams(teams, withCond, filters);
    }

    @Override
    public void onBackPressed() {
        // From the results, back rebuilds the action bar, which a condition search removed, and
        // returns to the form instead of leaving.
        // On the form, back closes the screen without popping the form's switches first.
        if (currentPage == 0) {
            finish();
        } else {
            // Create action bar
            View cusActionBar = View.inflate(this, R.layout.search_action_bar, null);
            switchActionBar(cusActionBar);

            // The new keyword field replaces the old reference and gets the same watcher and
            // filter.
            keywordInput = (EditText) cusActionBar.findViewById(R.id.keyword);
            keywordInput.addTextChangedListener(new SearchTextWatcher(this));
            keywordInput.setFilters(new InputFilter[]{new SearchNameFilter(this)});

            cusActionBar.findViewById(R.id.btn_clear).setOnClickListener(this);

            cusActionBar.findViewById(R.id.btn_cancel).setOnClickListener(this);
            showFragment(0);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Listeners
    // ///////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // btn_clear empties the field, and through the watcher that returns to the form;
        // btn_cancel acts like the back key.
        switch (v.getId()) {
            case R.id.btn_clear:
                keywordInput.setText("");
                break;
            case R.id.btn_cancel:
                onBackPressed();
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // Activity life cycle
    // ///////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain search_content, the container that showFragment replaces into.
        setContentView(R.layout.activity_search);
        initViews();
    }

}
