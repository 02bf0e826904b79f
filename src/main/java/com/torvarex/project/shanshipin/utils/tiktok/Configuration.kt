package com.torvarex.project.shanshipin.utils.tiktok

import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.cloud.ijkplayer.R

/** The local streaming router (luyouIp, "scheme://host"), a setting of the build. */
class Configuration private constructor() {
    /**
     * Read from the resources each time it is asked for, not cached.
     */
    val luyouIp: String get() = AppDoSomething.doSomething.app.getString(R.string.luyou_ip)

    companion object {
        private val instance = Configuration()

        @JvmStatic
        fun getInstance() = instance
    }
}
