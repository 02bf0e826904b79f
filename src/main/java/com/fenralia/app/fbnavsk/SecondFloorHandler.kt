package com.fenralia.app.fbnavsk

import android.view.View
import android.view.WindowManager
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.app.nav2.fragment.HqyNavFragment

/**
 * The style of a chosen page: below the status bar like any page, and a bubble header, when the
 * page has one, shown above its list.
 */
fun HqyNavFragment.initFStyle(refreshLayout: XSmartRefreshLayout, sohuHeaderView: View?) {
    // Before the view exists there is nothing to pad, and requireView() would throw.
    if (view == null) return
    navPaddingTopMatch()
    sohuHeaderView?.visibility = View.VISIBLE
}

/** Pads the page below the status bar when its screen draws under it, unless the page is told not to. */
fun HqyNavFragment.navPaddingTopMatch() {
    val flags = activity?.window?.attributes?.flags ?: return
    // Only screens drawing under a translucent status bar need the padding.
    if (!navPaddingTopMatch || flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS == 0) return
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    // Without the system dimension, the top padding is 0.
    val top = if (id > 0) resources.getDimensionPixelSize(id) else 0
    val view = requireView()
    // Only the top padding is replaced; the other sides are kept.
    view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
}

/** The same, for a page that calls it with itself. */
@JvmName("navPaddingTopMatchOf")
fun navPaddingTopMatch(fragment: HqyNavFragment) = fragment.navPaddingTopMatch()
