package com.fenralia.app.scroller

/** Told whether the page's list is near its top (1) or scrolled past a screen (2). */
interface IScrollerRangeChangeListener {
    /**
     * Only 1 and 2 are given a meaning by this interface.
     */
    fun onScrollRangeChange(scrollFlag: Int)
}
