package com.torvarex.project.yunfu.view

/** Keeps which tab of the indicator is selected, and shows it selected. */
class FragmentContainerHelperX(private val indicator: TabIndicatorX) {
    var selectedIndex = indicator.index

    fun handlePageSelected(index: Int) {
        selectedIndex = index
        for (i in 0 until indicator.childCount) {
            // Exactly one child is selected; an index outside 0 until childCount leaves none
            // selected.
            indicator.getChildAt(i).isSelected = i == index
        }
    }
}
