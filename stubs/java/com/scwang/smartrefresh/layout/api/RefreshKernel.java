// Stand-in for SmartRefreshLayout 1.x (see RefreshLayout.java): moves the pulled header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel moveSpinner(int spinner, boolean isDragging);
}
