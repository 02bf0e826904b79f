package com.fenralia.app.appfactory.dexapplication

import android.app.Application
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.fenralia.app.assembly.app.AppDoSomething
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.appcloud.project.gxapp.GXConfig
import org.xutils.x

/** The application: points the requests at the server and keeps itself for the libraries that start-up sets up. */
class AppInit : Application() {

    override fun onCreate() {
        super.onCreate()
        // Runs first, so the application is kept before anything, initOther included, reads
        // AppDoSomething's app.
        AppDoSomething.doSomething.initMust(this)
        DataInvokeUtil.initUrl(this)
        // Trailing slashes are trimmed, so "host//" becomes "host".
        GXConfig.host_cms = getString(R.string.server_url).trimEnd('/')
        GXConfig.tenantid = getString(R.string.tenantid)
        // xUtils asks to be set up in Application.onCreate, before any request of a screen
        x.Ext.init(this)
        // isTodayFirst is true on the first start of each local calendar day, and on the very
        // first start, when nothing is stored.
        val prefs = getSharedPreferences("app_start", MODE_PRIVATE)
        val today = java.time.LocalDate.now().toString()
        AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.isTodayFirst = prefs.getString("last_start", null) != today
        // Stored after the comparison, so later starts that day see false.
        prefs.edit().putString("last_start", today).apply()
    }

    companion object {
        /** Sets up the libraries the screens use (xUtils http, Universal Image Loader). */
        @JvmStatic
        fun initOther() {
            val app = AppDoSomething.doSomething.app
            // Uses the application kept by initMust, which must have run before this.
            x.Ext.init(app)
            // Guarded so a second call leaves the first configuration in place.
            if (!ImageLoader.getInstance().isInited) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app))
            }
        }
    }
}
