package com.fenralia.app.appfactory.activity.home

import android.content.Context
import com.fenralia.app.model.activity.BaseActivity

open class HomeActivityBase : BaseActivity() {

    /** Forgets the audio that was playing when the app last closed. */
    fun clearAudioPlayShare() {
        getSharedPreferences("audio_play", Context.MODE_PRIVATE).edit().clear().apply()
    }
}
