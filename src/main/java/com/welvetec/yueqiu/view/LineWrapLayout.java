package com.welvetec.yueqiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.welvetec.yueqiu.R;

public class LineWrapLayout extends ViewGroup {

    private int horizontalSpacing = 1;
    private int verticalSpacing = 1;

    public LineWrapLayout(Context context) {
        this(context, null);
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineWrapLayout, defStyleAttr, 0);
        // Each spacing defaults to 15 pixels.
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.LineWrapLayout_lineWrapHorizontalSpacing, 15);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.LineWrapLayout_lineWrapVerticalSpacing, 15);
        a.recycle();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // LayoutParams here is ViewGroup.LayoutParams, so any params are accepted.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {

        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Record the number of the children.
        int count = getChildCount();
        // Record this layout maximum width.
        int maxWidth = r - l;
        // Record the usage width.
        int currentWidth = getPaddingLeft();
        int yPos = getPaddingTop();

        View child;
        for (int i = 0; i < count; i++) {
            // Record the child need to be laid out.
            child = getChildAt(i);

            // Check the visibility of child.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Children are placed at their size from onMeasure; the next position is reached by
            // adding horizontalSpacing.
            if (currentWidth + childWidth > maxWidth) {

                // Not enough room left in this line, wrap to the next one.
                currentWidth = getPaddingLeft();
                // The new row starts below by the wrapping child's height plus spacing; height 40
                // with spacing 15 moves yPos down 55.
                yPos += (verticalSpacing + childHeight);
            }
            // Lay out the child need to be laid out.
            child.layout(currentWidth, yPos, currentWidth +
                    childWidth, yPos + childHeight);

            // Update the usage width.
            currentWidth += childWidth + horizontalSpacing;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is always the size from the spec, whatever its mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Get the left padding.
        int startX = getPaddingLeft();
        int currentWidth = startX;
        int currentHeight = 0;
        int childCount = getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            // Check the child need to be laid out has it's visibility. If the child`s visibility is GONE. That is
            // indicate we do not need to layout it. Just continue is ok.
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Measure the child.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            // The first row's height comes from the first visible child; later rows add the height
            // of the child that wraps.
            if (currentWidth == startX) {
                currentHeight += child.getMeasuredHeight();
            }
            // As in onLayout, the trailing spacing does not count: width 300, used 270, child 40
            // gives 310, so the child wraps and the used width restarts at left padding plus 55.
            if (currentWidth + childWidth > widthSize) {
                // The wrapped child starts the new line.
                currentWidth = startX + childWidth + horizontalSpacing;
                currentHeight += (verticalSpacing + child.getMeasuredHeight());
            } else {
                currentWidth += childWidth + horizontalSpacing;
            }
        }
        setMeasuredDimension(widthSize, getPaddingTop() + currentHeight + getPaddingBottom());
    }
}
