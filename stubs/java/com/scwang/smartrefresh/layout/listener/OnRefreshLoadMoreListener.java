// Stand-in for SmartRefreshLayout 1.x (see api/RefreshLayout.java).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
