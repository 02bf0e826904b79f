/*
 * Reconfigures the detail activity's player to play a single stream when a live entry has main
 * type 2. It replaces the player's media list with one standard-quality line, sets poster and
 * controls, and chooses between the player view and the placeholder from the stored autoplay
 * setting. The Boolean result tells the caller whether this entry was handled here.
 */
package com.fenralia.app.newsmodule.activity.microlive

import android.graphics.Color
import android.view.View
import com.fenralia.app.appfactory.cache.AppConfig
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.microlive.LivesType3
import com.fenralia.app.newsmodule.model.VideoPlayObj

/**
 * Returns false and leaves the player untouched for any mainType other than 2.
 */
fun MicroLiveDetailActivity.setLiveType3MainType2Video(liveType3: LivesType3): Boolean {
    if (liveType3.mainType == 2) {
        player.setErrorViewVisible(View.GONE)
        player.stop()
        player.setvideoQualityTitleViseble(View.GONE)
        val audioObj = VideoPlayObj()
        audioObj.title = liveType3.content
        val audioItem = VideoPlayObj.VideoLineItem()
        audioItem.address = liveType3.mainVideopath
        audioItem.quality = getString(R.string.standard_quility)
        audioObj.mediaItem.add(audioItem)
        // The old media list is cleared before adding, so playVideobj(0) below plays this stream
        // and not an earlier entry.
        player.mediaObjs.clear()
        player.addMediaObjs(audioObj)
        player.setTopControlViewVisible(View.VISIBLE)
        // The stored autoplay setting decides whether the player view is shown at once with its
        // loading view, or the placeholder image is kept.
        isAutoPlay = AppConfig(this).isAutoplay
        player.setAutoPlay(isAutoPlay)
        player.showVideoTitle()
        player.setPoster(liveType3.imagepath)
        placeImage.setBackgroundColor(Color.BLACK)
        GlideUtils.loadUrl(liveType3.imagepath, placeImage)
        player.setCollectionBtnVisible(false)
        player.setShareBtnVisible(false)

        player.setPosterClickListener {
        }

        if (isAutoPlay) {
            showPlayerView(true)
            player.resume_button_playstatus()
            player.showLoadingView()
        } else {
            showPlayerView(false)
        }
        if (audioObj.mediaItem.size > 0) {
            player.playVideobj(0)
        }
        // After setup, the activity's isAutoPlay reads true whatever the stored setting was.
        isAutoPlay = true
        return true
    }
    return false
}
