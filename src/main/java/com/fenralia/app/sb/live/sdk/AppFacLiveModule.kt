package com.fenralia.app.sb.live.sdk

import android.app.Application
import com.fenralia.im.sdk.TXImManager

object AppFacLiveModule {

    @JvmStatic
    fun initIM(application: Application) {
        TXImManager.getInstance().login(application)
    }
}
