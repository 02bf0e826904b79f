// Stand-in for SmartRefreshLayout 1.x (see RefreshLayout.java): a header or footer, coloured by the page.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    void setPrimaryColors(int... colors);
}
