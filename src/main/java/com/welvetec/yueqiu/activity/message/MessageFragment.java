/*
 * Shows the push messages held by MessageManager in a list, with an empty view in place of the
 * list when there are none. The fragment registers as an observer in onResume and unregisters in
 * onPause, so it only refreshes while in the foreground. Each refresh hands the manager's list to
 * the adapter and then toggles visibility. Row clicks carry the row position as the view tag and
 * are passed on to that message's own onClick.
 */
package com.welvetec.yueqiu.activity.message;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;
import com.welvetec.yueqiu.activity.adapter.MessageListAdapter;
import com.welvetec.yueqiu.activity.message.notification.PushMessage;
import com.welvetec.yueqiu.view.widget.FlexibleListView;

/**
 * <p>与用户相关的信息展示界面</p>
 */
@SuppressLint("InflateParams")
public class MessageFragment extends Fragment implements View.OnClickListener, MessageObserver {

    private View emptyView;

    private FlexibleListView listView;
    private MessageListAdapter adapter;

    /**
     * When there are no rows the list becomes INVISIBLE, so it keeps its layout space; the empty
     * view is set to GONE when rows exist.
     */
    private void updateViewState() {
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageChanged() {
        adapter.setMessages(MessageManager.getInstance().getMessages());
        updateViewState();
    }

    @Override
    public void onClick(View view) {
        try {
            // The adapter gets this fragment as its click listener, and the clicked view's tag
            // must hold the row position. A missing or non-Integer tag, or an item that is not a
            // PushMessage, ends in the catch and is only logged.
            int position = (Integer) view.getTag();
            PushMessage msg = (PushMessage) adapter.getItem(position);
            if (msg != null) {
                msg.onClick(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, null);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (FlexibleListView) rootView.findViewById(R.id.main_list);
        // Pull-down refresh and load-more are both off, because the whole list comes from
        // MessageManager.
        listView.setCanPullDown(false);
        listView.setCanLoadMore(false);
        adapter = new MessageListAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageManager.getInstance().removeObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageManager.getInstance().addObserver(this);
        // Reloads on every resume, because messages added while paused were not sent to this
        // observer.
        adapter.setMessages(MessageManager.getInstance().getMessages());
        updateViewState();
    }

}
