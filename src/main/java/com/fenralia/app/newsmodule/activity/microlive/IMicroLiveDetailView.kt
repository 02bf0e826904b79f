/*
 * Receives a micro-live's loaded posts and pinned posts with refresh and paging flags, its video
 * streams, or a load failure.
 */
package com.fenralia.app.newsmodule.activity.microlive

import com.fenralia.app.newsmodule.microlive.Lives
import com.fenralia.app.newsmodule.microlive.LivesType3

/** Told what MicroLiveDetailPresenter loaded. */
interface IMicroLiveDetailView {
    fun updateLiveItemData(lives: List<Lives>?, liveTops: List<Lives>?, isAutoRefresh: Boolean, haveMore: Boolean)

    fun updateVideoLiveStream(livesType3: List<LivesType3>?)

    fun errorCall()
}
