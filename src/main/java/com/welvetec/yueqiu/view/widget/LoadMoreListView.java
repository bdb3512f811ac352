/*
 * Adds paging on top of PullDownRefreshListView. A FrameLayout footer holds a replaceable
 * load-more view, and onScrollChanged calls the ListChecker when the footer row comes into view.
 * Two flags gate the call: canLoadMore, which the owner sets while more pages exist, and
 * loadingMore, set here before the call and cleared by finishLoadMore or setLoadMorePhaseFinished,
 * so each page is asked for once.
 */
package com.welvetec.yueqiu.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A pull-down list with a load-more footer. While more can be loaded the footer shows, and
 * scrolling it into view with rows in the list asks the ListChecker for the next page once, until
 * finishLoadMore.
 */
public class LoadMoreListView extends PullDownRefreshListView {

    private FrameLayout footerContainer;
    private View loadMoreView;
    private boolean loadingMore = false;
    private boolean canLoadMore = false;
    private ListChecker loadMoreListener;
    private BottomPaddingListener canLoadMoreListener;
    private TouchListener dispatchTouchListener;

    public LoadMoreListView(Context context) {
        super(context);
        footerContainer = new FrameLayout(context);
        // The footer container is added once and is not selectable; only its content is swapped
        // later.
        addFooterView(footerContainer, null, false);
    }

    /**
     * The listener sees every event before the list does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchListener != null) {
            dispatchTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called for every scroll and layout of the list; the last position is the footer.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The count check skips a list with only headers and footers, so an empty list never asks
        // for a page; a refresh in progress also blocks it.
        if (canLoadMore && !loadingMore && !isRefreshing() && loadMoreListener != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            // Set before the call, so scroll events that come while it runs do not ask for the
            // same page again.
            loadingMore = true;
            loadMoreListener.isListAtEdge(this);
        }
    }

    void setOnDispatchTouchEventListener(TouchListener listener) {
        this.dispatchTouchListener = listener;
    }

    void setLoadMorePhaseFinished(boolean finished) {
        this.loadingMore = !finished;
    }

    /**
     * Replaces the footer's content with view, shown only while more can be loaded.
     */
    void setLoadMoreView(View view) {
        footerContainer.removeAllViews();
        // A view can have only one parent, so one still attached elsewhere is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        footerContainer.addView(view);
        loadMoreView = view;
        loadMoreView.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    void setOnCanLoadMoreListener(BottomPaddingListener listener) {
        this.canLoadMoreListener = listener;
    }

    boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * Also true during a pull-down refresh, which finishLoadMore ends as well.
     */
    boolean isLoadMoreVisible() {
        return (loadMoreView != null && loadMoreView.getVisibility() == VISIBLE) || isRefreshing();
    }

    void finishLoadMore() {
        setLoadMorePhaseFinished(true);
        if (isRefreshing()) {
            // One call ends either kind of load, paging or pull-down refresh.
            refreshComplete();
        }
    }

    /**
     * Shows or hides the footer and tells the listener whether the end is reached.
     */
    void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (loadMoreView != null) {
            loadMoreView.setVisibility(canLoadMore ? VISIBLE : GONE);
        }
        if (canLoadMoreListener != null) {
            // The listener receives true when nothing more can be loaded.
            canLoadMoreListener.onBottomPaddingChanged(!canLoadMore);
        }
    }

    void setOnLoadMoreListener(ListChecker checker) {
        this.loadMoreListener = checker;
    }

    void setViewContentBottomPadding(int bottom) {
        // The padding sits on the container, so it stays even while the load-more view is gone.
        footerContainer.setPadding(0, 0, 0, bottom);
    }
}
