/*
 * Runs a small touch state machine before ListView sees any event. A horizontal drag past the
 * touch slop on an allowed row builds a RowMenu and slides that row's view left through its
 * translation, while dispatchDraw paints the items in the uncovered strip. On release the row
 * snaps open or back. While a menu is open, the whole next gesture is swallowed and its up point
 * is hit-tested against the items. menuRow, menu and menuPosition are set only by startSwipe and
 * cleared by closeMenu.
 */
package com.welvetec.yueqiu.view.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose rows, where the SwipeListAdapter allows it, can be swiped left to reveal a menu
 * drawn behind the row's right edge. A swipe past half the menu leaves it open; the next touch
 * either clicks one of its items or closes it.
 */
public class SwipeMenuListView extends ListView {

    private MenuCreator menuCreator;
    private MenuItemClickListener menuItemClickListener;
    private int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping = false;
    /**
     * True for a gesture that began while a menu was open.
     */
    private boolean menuTouch = false;
    /**
     * The swiped row, its adapter position and its menu; menuRow is null while no menu shows.
     */
    private View menuRow;
    private int menuPosition;
    private RowMenu menu;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiping = false;
                // Any touch that starts while a menu is open belongs to the menu; returning true
                // keeps the list from pressing or scrolling.
                menuTouch = menuRow != null;
                if (menuTouch) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (menuTouch) {
                    return true;
                }
                // A swipe can start only once per gesture, when the horizontal distance beats both
                // the slop and the vertical distance; a move of 20 px sideways and 30 px down
                // stays a scroll.
                if (!swiping && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)
                        && startSwipe()) {
                    swiping = true;
                    // The list drops its own handling of this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Clamps the offset to the range from minus the menu width to 0; with a 300 px
                    // menu, a drag of -400 gives -300 and a drag to the right gives 0.
                    menuRow.setTranslationX(Math.max(-menu.getWidth(), Math.min(0, x - downX)));
                    // The whole list is invalidated, not just the row, because the menu is painted
                    // in this view's dispatchDraw.
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (menuTouch) {
                    menuTouch = false;
                    // A cancel never clicks an item; only the up point is hit-tested.
                    int index = ev.getActionMasked() == MotionEvent.ACTION_UP ? getMenuIndex(x, y) : -1;
                    if (index < 0 || menuItemClickListener == null
                            || !menuItemClickListener.onMenuItemClick(menuPosition, menu, index)) {
                        closeMenu();
                    }
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // With a 300 px menu, a translation of -150 opens and -149 closes; integer
                    // division rounds toward zero, so a 301 px menu also opens at -150.
                    if (menuRow.getTranslationX() <= -menu.getWidth() / 2) {
                        menuRow.setTranslationX(-menu.getWidth());
                        invalidate();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Gestures that are neither menu touches nor swipes reach ListView unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Picks the row under the down point; false if it is a header, has no menu or may not be
     * swiped.
     */
    private boolean startSwipe() {
        // Uses the down point rather than the current one, so the row first touched is the row
        // that moves.
        int position = pointToPosition((int) downX, (int) downY);
        ListAdapter adapter = getAdapter();
        // When headers or footers exist, ListView wraps the adapter, so it is unwrapped before the
        // SwipeListAdapter check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // List positions count header views first; with one header, list position 3 is adapter row
        // 2.
        int adapterPosition = position - getHeaderViewsCount();
        // A negative adapterPosition means a header and one at or past the count means a footer;
        // both refuse the swipe.
        if (position == INVALID_POSITION || menuCreator == null || !(adapter instanceof SwipeListAdapter)
                || adapterPosition < 0 || adapterPosition >= adapter.getCount()
                || !((SwipeListAdapter) adapter).isDeletable(adapterPosition)) {
            return false;
        }
        menu = new RowMenu();
        menuCreator.createMenu(menu);
        // A menu without width could never be opened or clicked, so the swipe is refused and the
        // list keeps the gesture.
        if (menu.getWidth() == 0) {
            return false;
        }
        // Only visible rows are children, so the child index is the list position minus the first
        // visible position.
        menuRow = getChildAt(position - getFirstVisiblePosition());
        menuPosition = adapterPosition;
        return true;
    }

    /**
     * The index of the open menu's item under (x, y), or -1.
     */
    private int getMenuIndex(float x, float y) {
        // Only points inside the open row's vertical band can hit an item.
        if (y < menuRow.getTop() || y >= menuRow.getBottom()) {
            return -1;
        }
        // Items start where the translated row ends; a row with right edge 600 moved by -300
        // starts them at 300, and with two 150 px items, x 300 to 449 gives 0 and 450 to 599 gives
        // 1.
        float left = menuRow.getRight() + menuRow.getTranslationX();
        for (int i = 0; i < menu.items.size(); i++) {
            float right = left + menu.items.get(i).width;
            if (x >= left && x < right) {
                return i;
            }
            left = right;
        }
        return -1;
    }

    private void closeMenu() {
        // Does nothing when no menu is open, so callers need not check first.
        if (menuRow != null) {
            menuRow.setTranslationX(0);
            menuRow = null;
            invalidate();
        }
    }

    /**
     * Draws the menu items in the space the swiped row has left, sliding in with the row.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first, so the menu is painted on top in the space the row has left.
        super.dispatchDraw(canvas);
        if (menuRow != null && menuRow.getTranslationX() < 0) {
            int left = menuRow.getRight() + (int) menuRow.getTranslationX();
            int top = menuRow.getTop();
            int bottom = menuRow.getBottom();
            canvas.save();
            // The clip limits the items to the uncovered strip, so during a drag they show only as
            // far as the row has moved.
            canvas.clipRect(left, top, menuRow.getRight(), bottom);
            for (RowMenuItem item : menu.items) {
                // Background and icon are both used without a null check, so every item needs both
                // set before it is drawn.
                item.background.setBounds(left, top, left + item.width, bottom);
                item.background.draw(canvas);
                // Centres the icon: a 150 px item with a 48 px icon gives iconLeft = left + 51.
                int iconLeft = left + (item.width - item.icon.getIntrinsicWidth()) / 2;
                int iconTop = top + (bottom - top - item.icon.getIntrinsicHeight()) / 2;
                item.icon.setBounds(iconLeft, iconTop, iconLeft + item.icon.getIntrinsicWidth(),
                        iconTop + item.icon.getIntrinsicHeight());
                item.icon.draw(canvas);
                left += item.width;
            }
            canvas.restore();
        }
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }
}
