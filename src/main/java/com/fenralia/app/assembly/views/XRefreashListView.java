package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for more when it is scrolled to its end (load more), and for the first page
 * again when scrolled back over its top (refresh), each while enabled.
 */
public class XRefreashListView extends ListView {
    /** The pull-to-refresh list's listener. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullRefresh;
    private boolean pullLoad;
    private boolean loading;
    /** Where a finger went down while the list was at its top (-1: elsewhere). */
    private float downY = -1;

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Asks once per load: loading stays true until stopLoadMore(), and an empty list
                // never asks.
                if (pullLoad && !loading && listener != null && total > 0 && first + visible >= total) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** A finger pulled down from the top of the list (by 80dp or more) refreshes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // canScrollVertically(-1) is true while the list can still scroll up, that is, while
            // it is not at its top.
            downY = canScrollVertically(-1) ? -1 : ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // At density 2 the pull must reach 160px. Only the down and up points count, not the
            // moves between them.
            if (downY >= 0 && ev.getY() - downY >= 80 * getResources().getDisplayMetrics().density) refresh();
            downY = -1;
        }
        // Events always go on to the list, so it still scrolls during a pull.
        return super.dispatchTouchEvent(ev);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    /** Refreshes as if pulled. */
    public void refresh() {
        if (pullRefresh && listener != null) listener.onRefresh();
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        // Must be called after each load, or no further load is asked for.
        loading = false;
    }

    /** The time of the last refresh (not shown here). */
    public void setRefreshTime(String time) {
    }
}
