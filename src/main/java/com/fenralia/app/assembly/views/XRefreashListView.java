package com.fenralia.app.assembly.views;

/** The pull-to-refresh list's listener. */
public class XRefreashListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
