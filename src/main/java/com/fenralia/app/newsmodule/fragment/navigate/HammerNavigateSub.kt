package com.fenralia.app.newsmodule.fragment.navigate

import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.newsmodule.R

/** A third-level navigation inside a page: tabs of catalogs, whose background a first banner may tint. */
class HammerNavigateSub : SecondNav() {

    override fun initView() {
        super.initView()
        // Tags the root with this nav, so code holding the view can reach it.
        mRootView.setTag(R.id.thirdNavTag, this)
    }

    fun setNavigateBgColor(color: Int) {
        // With no view, the color is dropped, not kept for later.
        view?.setBackgroundColor(color)
    }
}
