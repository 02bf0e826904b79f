package com.fenralia.app.appfactory.activity.home

import com.fenralia.im.sdk.IMEventListener

/** The home screen's listener on the IM connection. */
class AppHomeIMEventListener(val activity: HomeActivityBase) : IMEventListener {
    override fun onForceOffline() {
        // The start is posted to the main thread, whichever thread reports the event.
        activity.runOnUiThread { OfflineTipsActivity.startActivity(activity) }
    }
}
