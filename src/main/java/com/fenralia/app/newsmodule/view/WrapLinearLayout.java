/*
 * Lays out children in rows. onMeasure measures every child and runs arrange without placing them,
 * only to get the total height. onLayout then runs arrange again on the final width to place them.
 * Because both passes use the same logic, rows break at the same children.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out in rows, starting a new row when one is full. */
public class WrapLinearLayout extends ViewGroup {

    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height is the rows plus the vertical padding, then fitted to the height spec by
        // resolveSize. The width is always the spec's size.
        int height = arrange(MeasureSpec.getSize(widthMeasureSpec), false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Places the children in rows within the width (laying them out if asked); returns the rows' height. */
    private int arrange(int width, boolean layout) {
        int maxWidth = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are GONE take no space; invisible ones still do.
            if (child.getVisibility() == GONE) continue;
            // The x > 0 test keeps a child wider than the row on a row of its own, with no empty
            // row before it. For example, with a width of 300 and three children 120 wide, the
            // third starts at x 240, and 360 > 300 moves it to a new row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no visible children, the height is 0.
        return y + rowHeight;
    }
}
