/*
 * Only a holder for the nested refresh and load-more listener interface; it keeps no state.
 */
package com.fenralia.app.assembly.views;

/** The pull-to-refresh list's listener. */
public class XRefreashExpandableListView {
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
