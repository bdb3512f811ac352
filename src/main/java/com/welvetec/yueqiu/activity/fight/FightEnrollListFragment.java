/*
 * Lists the teams that entered a fight and lets the user approve, refuse or phone each one. The
 * participant list is fetched on every onResume using the fight_detail argument. Each row's
 * buttons send clicks back here with their view holder as the tag, which gives the row position
 * and so selectedParticipant. A successful approval reloads the parent's detail and clears the
 * list.
 */
package com.welvetec.yueqiu.activity.fight;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.BaseFragment;
import com.welvetec.yueqiu.model.FightDetail.FightDetailData;
import com.welvetec.yueqiu.model.FightParticipantList;
import com.welvetec.yueqiu.model.FightParticipantList.Participant;
import com.welvetec.yueqiu.network.ApiRequest;
import com.welvetec.yueqiu.network.BaseResponse;
import com.welvetec.yueqiu.util.PhoneDialer;
import com.welvetec.yueqiu.util.UserSession;

public class FightEnrollListFragment extends BaseFragment implements
        View.OnClickListener {
    protected ListView listView;
    protected FightEnrollAdapter adapter;

    /**
     * Set on each row-button click before the action runs; approve and callParticipant act on it.
     */
    private Participant selectedParticipant;

    private void approve(boolean success) {
        if (selectedParticipant != null) {
            ApiRequest req = new ApiRequest("fightApprove");
            req.addParam("approveUserId", UserSession.getUserId());
            req.addParam("fightApplyId", String.valueOf(selectedParticipant.fightApplyId));
            req.addParam("fightEntryId", String.valueOf(selectedParticipant.id));
            // 1 approves the entry and 0 refuses it.
            req.addParam("approveResults", success ? "1" : "0");
            sendRequest(req, BaseResponse.class);
        }
    }

    private void callParticipant() {
        if (selectedParticipant == null ||
                !PhoneDialer.dialPhone(selectedParticipant.entryUserPhone)) {
            Toast.makeText(getActivity(), R.string.call_fail_tips,
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void loadParticipants() {
        FightDetailData fightDetail = (FightDetailData) getArguments().getSerializable(
                "fight_detail");
        // With no fight, or a fight without aaFightApply, no request is sent and the list stays as
        // it was.
        if (fightDetail != null && fightDetail.aaFightApply != null) {
            ApiRequest req = new ApiRequest(
                    "fightEntryList");
            req.addParam("fightApplyId", fightDetail.aaFightApply.id);
            sendRequest(req, FightParticipantList.class);
        }
    }

    @Override
    public <T> void handleResult(T result, String tag) {
        if (tag.equals("fightApprove")) {
            BaseResponse response = (BaseResponse) result;
            if (response.isSuccess()) {
                Activity parent = getActivity();
                if (parent instanceof FightDetailActivity) {
                    ((FightDetailActivity) parent).requestDetail();
                }
                // Empties the list after a successful approval. loadParticipants fills it again,
                // and here that runs from onResume.
                adapter.setParticipants(null, true);
            } else {
                Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (tag.equals("fightEntryList")) {
            FightParticipantList participantList = (FightParticipantList) result;
            if (participantList.isSuccess()) {
                // A successful reply with null data leaves the previous list shown.
                if (participantList.data != null) {
                    Activity parent = getActivity();
                    boolean canHandle = true;
                    // Outside FightDetailActivity the row actions are always shown; inside it they
                    // follow canEnroll on the parent's detail data.
                    if (parent instanceof FightDetailActivity) {
                        canHandle = ((FightDetailActivity) parent).getDetailData().canEnroll();
                    }
                    adapter.setParticipants(participantList.data, canHandle);
                }
            } else {
                Toast.makeText(getActivity(), participantList.msg,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the row buttons carry a FightEnrollViewHolder tag, set in bindViews, so other
        // clicks are ignored.
        if (view.getTag() instanceof FightEnrollViewHolder) {
            FightEnrollViewHolder holder = (FightEnrollViewHolder) view.getTag();
            // The adapter updates the holder's position on each getView, so a recycled row
            // resolves to its current participant.
            selectedParticipant = (Participant) adapter.getItem(holder.position);
            if (view == holder.agreeButton) {
            	approve(true);
            } else if (view == holder.ignoreButton) {
                approve(false);
            } else if (view == holder.telButton) {
                callParticipant();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fight_enroll_list_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list every time the fragment returns to the foreground,
        // including the first time it shows.
        loadParticipants();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setHeaderDividersEnabled(true);
        // The empty header draws a divider above the first row. It is not part of the adapter, so
        // holder positions still index the participant list directly.
        listView.addHeaderView(new View(getActivity()));
        adapter = new FightEnrollAdapter(this);
        listView.setAdapter(adapter);
    }
}
