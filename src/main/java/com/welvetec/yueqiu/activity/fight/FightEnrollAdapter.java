/*
 * Feeds the enroll list from a participant list and a showActions flag, which setParticipants sets
 * together. Each row keeps a FightEnrollViewHolder as its view tag. Because rows are recycled,
 * every getView call re-binds the holder's views and action visibility before filling in the
 * participant.
 */
package com.welvetec.yueqiu.activity.fight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.model.FightParticipantList.Participant;

import java.util.List;

public class FightEnrollAdapter extends BaseAdapter {

    final FightEnrollListFragment owner;
    private List<Participant> participants;
    private boolean showActions = true;

    protected FightEnrollAdapter(FightEnrollListFragment owner) {
        super();
        this.owner = owner;
    }

    /**
     * showActions applies to every row bound after this call, recycled rows included.
     */
    public void setParticipants(List<Participant> participants, boolean showActions) {
        this.participants = participants;
        this.showActions = showActions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as set after an approval, shows an empty list instead of failing.
        return participants != null ? participants.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return participants != null ? participants.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; rows carry no stable identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FightEnrollViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(owner.getActivity()).inflate(
                    R.layout.fight_enroll_item_layout, null);
            holder = new FightEnrollViewHolder(owner);
            holder.bindViews(convertView, showActions);
            convertView.setTag(holder);
        } else {
            holder = (FightEnrollViewHolder) convertView.getTag();
            holder.bindViews(convertView, showActions);
        }
        // The holder must know its current row position, because the owner's click handler looks
        // the participant up by it.
        holder.position = position;
        holder.bindParticipant((Participant) getItem(position));
        return convertView;
    }
}
