package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.os.Bundle
import com.fenralia.app.appfactory.R
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.activity.BaseActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

/**
 * The home screen: keeps the server's config for the app and shows the root catalogs as tabs; the
 * extra "page" picks the tab.
 */
open class HomeActivityBase : BaseActivity(), DataInvokeCallBack<NavigateListReciver> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        DataInvokeUtil.getLanmeLorApi().getAppConfig()
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                json.optJSONObject("data")?.let {
                    getSharedPreferences(AppFactoryGlobalConfig.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(AppFactoryGlobalConfig.KEY, it.toString()).apply()
                }
            }, { it.printStackTrace() })
        NavigateDataInvoker(this).invokeChildNavigate(ROOT_CATALOG, this, false)
    }

    override fun success(data: NavigateListReciver) {
        val nav = NestedNav()
        nav.arguments = Bundle().apply { putParcelableArrayList(SecondNav.Catatlogs, ArrayList(data.catalogs)) }
        supportFragmentManager.beginTransaction().replace(R.id.home_container, nav).commitNowAllowingStateLoss()
        nav.viewPager.currentItem = intent.getIntExtra("page", 0)
    }

    override fun fault(data: Any?) {
        (data as? Throwable)?.printStackTrace()
    }

    /** Forgets the audio that was playing when the app last closed. */
    fun clearAudioPlayShare() {
        getSharedPreferences("audio_play", Context.MODE_PRIVATE).edit().clear().apply()
    }

    companion object {
        const val ROOT_CATALOG = "0"
    }
}
