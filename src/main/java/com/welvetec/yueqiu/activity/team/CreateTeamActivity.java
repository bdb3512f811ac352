/*
 * Runs team creation as two steps on one screen. First the user enters a team name and the server
 * checks it; then a TeamEditFragment collects the rest and submits the team. The step field
 * decides what the action button and the back key do. In step 0 the button sends the name check
 * and back leaves the screen. In step 1 the button asks the fragment to submit and back returns to
 * name entry. A successful check reply calls showTeamBuilder, which creates or updates the
 * fragment and then flips the step.
 */
package com.welvetec.yueqiu.activity.team;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.base.BaseActivity;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.ResultMap;
import com.welvetec.yueqiu.view.ActionBarView;

public class CreateTeamActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameInput;
    //0:输入球队名称 1:球队信息
    private int step = 0;
    /**
     * This is null until the first successful name check, or it is restored by tag after
     * recreation, so every use checks it for null.
     */
    private TeamEditFragment teamBuildFragment;

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.input_team_name);
        nameInput.addTextChangedListener(new TeamNameWatcher(this));
        // Filters run in array order, so text is cut to 16 characters before TeamNameFilter sees
        // it.
        InputFilter lengthFilter = new InputFilter.LengthFilter(16);
        nameInput.setFilters(new InputFilter[]{lengthFilter, new TeamNameFilter(this)});
        nameInput.setOnEditorActionListener(new DoneActionListener(this));
        // A recreated activity gets back the fragment it had added, so showTeamBuilder reuses it.
        teamBuildFragment = (TeamEditFragment) getFragmentManager().findFragmentByTag("FragmentBuildTeam");
    }

    private void toggleStep() {
        if (step == 0) {
            setTitle(R.string.title_team_info);
            setActionBarButton(R.string.action_create, 0, this);
            nameInput.setVisibility(View.GONE);
            step = 1;
            if (teamBuildFragment != null) {
                getFragmentManager().beginTransaction().show(teamBuildFragment).commit();
            }
        } else {
            setTitle(R.string.title_input_team_name);
            setActionBarButton(R.string.action_next, 0, this);
            nameInput.setVisibility(View.VISIBLE);
            step = 0;
            if (teamBuildFragment != null) {
                getFragmentManager().beginTransaction().hide(teamBuildFragment).commit();
            }
        }
    }

    /**
     * The fragment is created only once, with the name passed as an argument; later calls push the
     * current name into the existing fragment. toggleStep must run after this so its show call
     * finds the fragment.
     */
    final void showTeamBuilder() {
        if (teamBuildFragment == null) {
            teamBuildFragment = new TeamEditFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", nameInput.getText().toString());
            teamBuildFragment.setArguments(bundle);

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, teamBuildFragment, "FragmentBuildTeam");
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            teamBuildFragment.setTeamName(nameInput.getText().toString());
        }
        toggleStep();
    }

    private void submitBuild() {
        if (teamBuildFragment != null) {
            teamBuildFragment.submitNewTeam();
        }
    }

    /**
     * The reply arrives in onResultReceived, which moves to step 1 only if the server accepts the
     * name.
     */
    void checkTeamName() {
        ApiRequest request = new ApiRequest("isTeamNameLegal");
        request.addParam("str", nameInput.getText().toString());
        requestJson(request, ResultMap.class);
    }

    @Override
    protected void initBackButton(ActionBarView actionBarView) {
        super.initBackButton(actionBarView);
        setTitle(R.string.title_input_team_name);
        setActionBarButton(R.string.action_next, 0, this);
        setActionBarEnabled(false);
    }

    @Override
    protected <T> void onResultReceived(T result, String action) {
        super.onResultReceived(result, action);
        // The name check is the only request this screen sends, so every reply is read as a
        // ResultMap.
        ResultMap data = (ResultMap) result;
        if (data.isSuccess()) {
            showTeamBuilder();
        } else {
            Toast.makeText(this, data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the fragment once it exists.
        if (teamBuildFragment != null) {
            teamBuildFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // In step 1, back only hides the fragment and returns to name entry. The fragment stays
        // added and its back-stack entry is not popped.
        if (step == 1) {
            toggleStep();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        if (step == 0) {
            hideKeyboard();
            checkTeamName();
        } else {
            submitBuild();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        initViews();
    }
}
