package com.fenralia.app.newsmodule.pay

import com.fenralia.app.model.eventbus.event.LoginEvent
import org.greenrobot.eventbus.EventBus

/** The member's account (points, money) changed: the pages that show it load again. */
object MemberUtils {
    @JvmStatic
    fun refreshMemberInfo() {
        // Posts the login event, so every page that reloads on sign-in reloads now.
        EventBus.getDefault().post(LoginEvent())
    }
}
