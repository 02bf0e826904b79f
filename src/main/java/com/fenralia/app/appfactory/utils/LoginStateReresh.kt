package com.fenralia.app.appfactory.utils

import android.content.Context
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.user.model.UserInfo
import org.greenrobot.eventbus.EventBus

/** Tells the pages that the user signed in or out, so they show the user's state. */
object LoginStateReresh {
    @JvmStatic
    fun refresh(userInfo: UserInfo, context: Context?) {
        // Neither argument is used; the LoginEvent is built with no arguments.
        EventBus.getDefault().post(LoginEvent())
    }
}
