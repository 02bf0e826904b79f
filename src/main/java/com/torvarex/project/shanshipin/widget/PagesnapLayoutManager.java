/*
 * Attaches a PagerSnapHelper once the list is attached. It calls onInitComplete once, after the
 * first layout that has children. Each time scrolling stops, it compares the snapped page with
 * currentPosition to report the page left and the page chosen. If no listener is set at the first
 * layout, onInitComplete waits for a later layout that has one.
 */
package com.torvarex.project.shanshipin.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A list that shows one row a page and snaps to it; the listener hears when a scroll settles on another page. */
public class PagesnapLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private int currentPosition;
    private boolean initComplete;

    public PagesnapLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (!initComplete && getChildCount() > 0 && listener != null) {
            initComplete = true;
            listener.onInitComplete();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only settled scrolls count; drags and flings still in progress are ignored.
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) return;
        View snap = snapHelper.findSnapView(this);
        if (snap == null) return;
        int position = getPosition(snap);
        // Settling back on the same page reports nothing.
        if (position == currentPosition) return;
        // isNext is true when moving to a later position. For example, 2 → 3 reports release(true,
        // 2) and then selected(3, isBottom).
        listener.onPageRelease(position > currentPosition, currentPosition);
        currentPosition = position;
        // isBottom is true only for the last item.
        listener.onPageSelected(position, position == getItemCount() - 1);
    }
}
