// Stand-in for SwipeMenuListView (see SwipeMenuListView.java): fills a row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
