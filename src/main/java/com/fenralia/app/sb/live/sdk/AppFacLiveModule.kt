package com.fenralia.app.sb.live.sdk

import android.app.Application
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.im.sdk.TXImManager

object AppFacLiveModule {

    @JvmStatic
    fun initIM(application: Application) {
        TXImManager.getInstance().login(application)
    }

    /** The user signs out of the live module's IM, and signs in again when asked. */
    @JvmStatic
    fun loginOutReLogin(userInfo: UserInfo, reLogin: Boolean) {
        TXImManager.getInstance().loginOut(null)
        // Sign-out always runs first. Signing in again needs a signed-in user and a set
        // application, or it is skipped.
        if (reLogin && userInfo.isLogin) AppfacUserSDK.application?.let { TXImManager.getInstance().login(it) }
    }
}
