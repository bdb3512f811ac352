/*
 * Stacks a header container, then the inflated tabs and content, and moves them with its own
 * scroll offset. The offset runs from 0, header fully shown, to the header height, tabs at the
 * top. onInterceptTouchEvent claims a gesture from its first clearly vertical move, and
 * onTouchEvent then either scrolls or, at the top with zoom enabled, stretches the header through
 * zoom. Zoom state lives in zoomBaseHeight and zoomOffset. On release, a ValueAnimator feeds
 * heights back through onAnimationUpdate. onScrollChanged reports the scroll fraction to the
 * listener.
 */
package com.welvetec.yueqiu.view.pulltozoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvetec.yueqiu.R;

/**
 * A header above tabs_group (holding tabs) and fragment_content. Dragging up scrolls the header
 * away until the tabs reach the top; dragging down, once the touched content is at its top, brings
 * it back and then, if zoom is enabled, stretches the header, which springs back on release.
 * Children written inside this layout in XML become the header.
 */
public class PullToZoomLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    protected ViewGroup headerContainer;
    private View tabsGroup;
    private View contentView;
    private PullListener scrollListener;
    private boolean zoomEnabled = true;

    private int touchSlop;
    private float downX;
    private float lastY;
    private boolean dragging = false;
    /**
     * Header height when the zoom started, -1 while not zooming; zoomOffset is the pulled
     * distance, of which the header grows by half.
     */
    private int zoomBaseHeight = -1;
    private float zoomOffset;

    public PullToZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        // Added first, so the header sits at index 0, above the tabs and content inflated next.
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.pull_to_zoom_content, this);
        tabsGroup = findViewById(R.id.tabs_group);
        contentView = findViewById(R.id.fragment_content);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children are added after the constructor's views, so everything after
        // fragment_content is moved into the header. This counts on fragment_content being a
        // direct child of this layout.
        int first = indexOfChild(contentView) + 1;
        while (getChildCount() > first) {
            // The index stays at first, because each removal shifts the next child into that slot.
            View child = getChildAt(first);
            removeViewAt(first);
            headerContainer.addView(child);
        }
    }

    /**
     * The content is as tall as this layout minus the tabs, so it fills the view once the header
     * is scrolled away.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // In a 1000-high layout with 100-high tabs, the content gets exactly 900. With the header
        // scrolled fully away, tabs and content then fill the view.
        int tabsHeight = tabsGroup.getVisibility() == GONE ? 0 : tabsGroup.getMeasuredHeight();
        contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - tabsHeight), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // The move must pass the touch slop and be more vertical than horizontal, so
                // sideways swipes stay with the children. lastY changes only once this passes, so
                // small moves add up toward the slop.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    if (dy < 0) {
                        // Dragging up is taken only while part of the header still shows.
                        dragging = getScrollY() < headerContainer.getHeight();
                    } else {
                        // Dragging down is taken only when there is header to bring back or zoom
                        // is on, and nothing under the finger in the content can scroll up itself.
                        // The point is converted into content coordinates by adding this layout's
                        // scroll.
                        dragging = (getScrollY() > 0 || zoomEnabled) && !canScrollUp(contentView,
                                ev.getX() + getScrollX() - contentView.getLeft(), ev.getY() + getScrollY() - contentView.getTop());
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the children receive a cancel and the rest of the gesture goes
        // to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Once started, zoom continues even when dy turns negative, so pushing back
                // shrinks the header before any scrolling happens. A zoom starts only at scroll 0
                // with a downward move.
                if (zoomBaseHeight >= 0 || (zoomEnabled && getScrollY() == 0 && dy > 0)) {
                    zoom(dy);
                } else {
                    // The new offset is the old one minus dy, clamped to [0, header height]. With
                    // a 300 header at scroll 250, moving the finger up 80 gives min(300, 330) =
                    // 300.
                    scrollTo(0, (int) Math.max(0, Math.min(headerContainer.getHeight(), getScrollY() - dy)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (zoomBaseHeight >= 0) {
                    // Animates from the stretched height back to the height before the pull.
                    // zoomBaseHeight is cleared at once, so the next gesture can start a fresh
                    // zoom.
                    ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getHeight(), zoomBaseHeight);
                    animator.setDuration(300);
                    animator.addUpdateListener(this);
                    animator.start();
                    zoomBaseHeight = -1;
                }
                break;
            default:
                break;
        }
        // lastY follows every event, so each move uses only the distance since the previous one.
        lastY = ev.getY();
        // Returning true keeps the rest of the gesture here, including a down that reached this
        // layout because no child handled it.
        return true;
    }

    private void zoom(float dy) {
        if (zoomBaseHeight < 0) {
            // The first step of a pull records the unstretched height and notifies the listener
            // once for that pull.
            zoomBaseHeight = headerContainer.getHeight();
            zoomOffset = 0;
            if (scrollListener != null) {
                scrollListener.onPullHide();
            }
        }
        zoomOffset = Math.max(0, zoomOffset + dy);
        // A 200-pixel pull on a 300-high header makes it 400 high.
        setViewHeight(headerContainer, zoomBaseHeight + (int) (zoomOffset / 2));
        // Pushed back to its height, the header scrolls again.
        if (zoomOffset == 0) {
            zoomBaseHeight = -1;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        setViewHeight(headerContainer, (Integer) animation.getAnimatedValue());
    }

    /**
     * Whether a view under (x, y), in view's own coordinates, can still scroll up.
     */
    private boolean canScrollUp(View view, float x, float y) {
        // A hidden view, or a point outside the view, cannot take the upward scroll.
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are checked topmost first, each with the point shifted by the parent's
            // scroll and the child's position. One child that can scroll is enough.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (canScrollUp(child, x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && headerContainer.getHeight() > 0) {
            // A 300 header at scroll 150 reports 0.5. While the header has no height, nothing is
            // reported, which avoids dividing by zero.
            scrollListener.onScroll((float) t / headerContainer.getHeight());
        }
    }

    public void setHeaderView(View view) {
        headerContainer.removeAllViews();
        // The new view fills the container, so it stretches as zoom changes the container's
        // height.
        headerContainer.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Setting the params back requests a new layout, which is what makes the height change
        // show.
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setOnScrollListener(PullListener listener) {
        this.scrollListener = listener;
    }
}
