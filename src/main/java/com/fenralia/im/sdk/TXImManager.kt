// Plain stand-in for the Tencent IM service behind the app's IM client (a service that can't be had):
// logging in only marks the client ready; no messages arrive; it puts the device offline only when
// told (forceOffline).
package com.fenralia.im.sdk

import android.app.Application

/** Listener on the IM connection's events. */
interface IMEventListener {
    /** The account signed in on another device, so this one is put offline. */
    fun onForceOffline()
}

/** The app's IM client. */
class TXImManager private constructor() {

    var isInit = false
    /** Whether the user is signed in to IM (once the client is ready). */
    val isLogin get() = isInit
    val listeners = mutableListOf<IMEventListener>()

    fun login(application: Application) {
        isInit = true
    }

    fun addIMEventListener(listener: IMEventListener) {
        listeners.add(listener)
    }

    fun loginOut(callback: Any?) {
        isInit = false
    }

    /** The IM service puts this device offline. */
    fun forceOffline() {
        // Marked offline before the listeners are told, so they already see isLogin as false.
        isInit = false
        listeners.forEach { it.onForceOffline() }
    }

    companion object {
        /**
         * One client for the whole process.
         */
        private val instance = TXImManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
