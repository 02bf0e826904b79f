/*
 * Reads the share_poster back_img URL from the server config and passes it to GlideUtils.loadUrl;
 * nothing happens when share_poster or back_img is null.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context

import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * 自定义分享海报
 */
fun Context.loadSharePoster(){
    AppFactoryGlobalConfig.getAppServerConfigInfo(this).share_poster?.run {
        back_img?.run {
            GlideUtils.loadUrl(this, this@loadSharePoster)
        }
    }

}
