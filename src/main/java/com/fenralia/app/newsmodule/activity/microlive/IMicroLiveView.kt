package com.fenralia.app.newsmodule.activity.microlive

import com.fenralia.app.newsmodule.microlive.LivesType3

/** The micro-live detail screen, as its tabs tell it what they loaded. */
interface IMicroLiveView {
    /**
     * MicroLiveDetailActivity hides its player when this is null or empty.
     */
    fun updateVideoLiveStream(livesType3: List<LivesType3>?)

    fun errorCall()

    fun hideLoadingView()
}
