/*
 * Holds the views of one enroll row and fills them from a Participant. bindViews runs on every
 * bind, fresh or recycled: it looks up the views, sets the action area's visibility, and points
 * the agree, ignore and phone buttons at the owning fragment with this holder as their tag.
 * bindParticipant then loads the badge and text. Only when the action area is visible does it
 * choose between the two-button group and a single status label.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.FightParticipantList.Participant;
import com.welvetec.yueqiu.network.CachedImageLoader;

public class FightEnrollViewHolder {
    /**
     * Row index in the adapter. It is -1 until the adapter assigns it, and the fragment's click
     * handler uses it to find the participant.
     */
    int position;
    
    final FightEnrollListFragment owner;
    private ImageView icon;
    private TextView teamName;
    private TextView teamScore;
    private TextView averageAge;
    private TextView teamType;
    private TextView teamFormat;
    
    private View bottomGroup;
    private View bottomButtonGroup;
    private TextView singleButton;
    View agreeButton;
    View ignoreButton;
    View telButton;
    
    protected FightEnrollViewHolder(FightEnrollListFragment owner) {
        this.owner = owner;
        this.position = -1;
    }
    
    protected void bindViews(View parent, boolean showActions) {
        icon = (ImageView) parent.findViewById(R.id.icon_view);
        teamName = (TextView) parent.findViewById(R.id.team_name);
        teamScore = (TextView) parent.findViewById(R.id.team_score);
        averageAge = (TextView) parent.findViewById(R.id.average_age);
        teamType = (TextView) parent.findViewById(R.id.team_type);
        teamFormat = (TextView) parent.findViewById(R.id.team_format);
        agreeButton = parent.findViewById(R.id.btn_agree);
        ignoreButton = parent.findViewById(R.id.btn_ignore);
        bottomGroup = parent.findViewById(R.id.bottom_group);
        // The action area is set here on each bind by the adapter; bindParticipant reads this
        // visibility back instead of a flag.
        if (showActions) {
            bottomGroup.setVisibility(View.VISIBLE);
        } else {
            bottomGroup.setVisibility(View.GONE);
        }
        bottomButtonGroup = parent.findViewById(R.id.bottom_btn_group);
        singleButton = (TextView) parent.findViewById(R.id.bottom_single_btn);
        telButton = parent.findViewById(R.id.btn_tel);
        
        agreeButton.setOnClickListener(owner);
        // The tag lets the shared click listener reach this holder, and through it the row
        // position, from the clicked button.
        agreeButton.setTag(this);
        ignoreButton.setOnClickListener(owner);
        ignoreButton.setTag(this);
        telButton.setOnClickListener(owner);
        telButton.setTag(this);
    }
    
    protected void bindParticipant(Participant participant) {
        ImageLoader.ImageListener listener = CachedImageLoader.getImageListener(icon, 0, 0);
        CachedImageLoader.getInstance(owner.getActivity()).get(participant.badgeUrl, listener);
        teamName.setText(participant.teamName);
        teamScore.setText(String.valueOf(participant.point));
        averageAge.setText(String.valueOf(participant.avgAge));
        teamType.setText(participant.teamType);
        teamFormat.setText(participant.goodFormat);
        // bindViews must run before this on each bind, as the adapter does, or a recycled row
        // would show the previous list's action state.
        if (bottomGroup.getVisibility() == View.VISIBLE) {
            // 0: pending, 1: approved, 2: disapproved, 3: handled
            switch (participant.status) {
            case 0:
                // A pending entry gets the agree/ignore pair; each other listed status replaces it
                // with one label.
                bottomButtonGroup.setVisibility(View.VISIBLE);
                singleButton.setVisibility(View.GONE);
                break;

            case 1:
                bottomButtonGroup.setVisibility(View.GONE);
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(R.string.approve_enroll);
                break;

            case 2:
                bottomButtonGroup.setVisibility(View.GONE);
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(R.string.disapprove_enroll);
                break;

            case 3:
                bottomButtonGroup.setVisibility(View.GONE);
                singleButton.setVisibility(View.VISIBLE);
                singleButton.setText(R.string.enroll_handled);
                break;

            // Any other status leaves both groups as the recycled row last had them.
            default:
                break;
            }
        }
    }
}
