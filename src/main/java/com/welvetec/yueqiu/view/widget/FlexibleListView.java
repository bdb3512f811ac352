/*
 * Wraps a LoadMoreListView that fills the layout, plus a horizontally centered hint text near the
 * top that starts invisible. The list's touch dispatch, scrolling and can-load-more callback go to
 * three helper objects, each given this view, and most public methods pass straight through to the
 * list. The pull and position fields at the end are package-private, so those same-package helpers
 * can reach them.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetec.yueqiu.R;

public class FlexibleListView extends RelativeLayout {

    public FlexibleListView(Context context) {
        super(context);
        initialize();
    }

    public FlexibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FlexibleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    protected LoadMoreListView listView;
    protected View headerView;
    protected TextView hintView;
    protected TextView tipView;

    private void initialize() {
        // createChildren must run first because the next lines use listView; touchListener is
        // already set, since field initializers run before the constructor body.
        createChildren();
        // These assignments override the -1 field defaults, which are applied before initialize is
        // called.
        loadOffset = 10;
        listView.setOnDispatchTouchEventListener(touchListener);
        headerTopMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_100);
        pullLimit = 30;
    }

    private void createChildren() {
        listView = new LoadMoreListView(getContext());
        listView.setId(View.NO_ID);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setVerticalScrollBarEnabled(false);
        listView.setLoadMorePhaseFinished(true);
        // Builds the footer through getLoadMoreView, which caches it in loadMoreView.
        listView.setLoadMoreView(getLoadMoreView());
        listView.setOnScrollListener(new FlexibleScrollListener(this));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnCanLoadMoreListener(new FlexibleBottomPaddingListener(this));

        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView, listParams);

        hintView = new TextView(getContext());
        hintView.setTextAppearance(getContext(), R.style.on_loadmore_textstyle);
        hintView.setVisibility(INVISIBLE);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = (int) getResources().getDimension(R.dimen.margin_75);
        hintParams.addRule(CENTER_HORIZONTAL);
        addView(hintView, hintParams);
    }

    public void addHeaderView(View headerView) {
        listView.addHeaderView(headerView);
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    public void finishLoadMore() {
        if (listView.isLoadMoreVisible()) {
            listView.finishLoadMore();
        }
    }

    public void onRefreshComplete() {
        listView.refreshComplete();
    }

    public boolean isListAtTop() {
        // Position 0 counts as the top even when the first row is partly scrolled off, because
        // only positions are compared.
        return listView.getFirstVisiblePosition() <= 0;
    }

    public boolean isListAtBottom() {
        // Only positions are compared, so a partly visible last row counts as the bottom.
        return listView.getLastVisiblePosition() == (listView.getCount() - 1);
    }

    public boolean isHeaderVisible() {
        return headerView != null && headerView.getVisibility() == VISIBLE;
    }

    private View loadMoreView;

    public View getLoadMoreView() {
        // The footer is created once; setInverse(true) makes LoadingView use its inverse progress
        // style and its other text color.
        if (loadMoreView == null) {
            LoadingView footerView = new LoadingView(getContext());
            footerView.setBackText(R.string.loading_hint);
            footerView.setInverse(true);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            footerView.setLayoutParams(params);
            loadMoreView = footerView;
        }
        return loadMoreView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        listView.setCanLoadMore(canLoadMore);
    }

    public void setCanPullDown(boolean canPullDown) {
        listView.setCanPullDown(canPullDown);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreListener(ListChecker checker) {
        listView.setOnLoadMoreListener(checker);
    }

    public void setRefreshListener(RefreshListener listener) {
        listView.setRefreshListener(listener);
    }

    protected int bottomPadding = -1;

    int loadOffset = -1;

    /**
     * Pull-gesture state kept for same-package code: after initialize, pullLimit is 30 and
     * headerTopMargin is the margin_100 size, while pullOffset starts at 0 and pulling at false.
     */
    int pullOffset = 0;
    int pullLimit = -1;

    boolean pulling = false;

    float lastY;
    float downY;
    int headerTopMargin;

    private TouchListener touchListener = new ScaleTouchHandler(this);

}
