/*
 * Fetches the server's app config and, separately, the root catalog's children when the screen is
 * created. The config's "data" is saved to shared preferences, copied into a few
 * AppFactoryGlobalConfig fields and used to build the top bar; then onConfig runs for subclasses,
 * on success or failure. The catalogs arrive in success and become a NestedNav fragment, and the
 * two replies may come in either order.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.user.UserCenterActivity
import com.fenralia.app.nav2.XUserView
import com.fenralia.app.nav2.generateView
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo
import com.google.gson.Gson
import org.json.JSONArray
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
 * The home screen: keeps the server's config for the app, shows its top bar (ToolBarIconUtils) and
 * the root catalogs as tabs; the extra "page" picks the tab.
 */
open class HomeActivityBase : BaseActivity(), DataInvokeCallBack<NavigateListReciver> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        DataInvokeUtil.getLanmeLorApi().getAppConfig()
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ json ->
                json.optJSONObject("data")?.let {
                    // The whole "data" object is kept as text under AppFactoryGlobalConfig.KEY; a
                    // reply without "data" leaves what was stored before.
                    getSharedPreferences(AppFactoryGlobalConfig.PREFS, Context.MODE_PRIVATE).edit()
                        .putString(AppFactoryGlobalConfig.KEY, it.toString()).apply()
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name = it.optString("statement_name")
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key = it.optString("vms_cdn_key")
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv = it.optString("vms_cdn_iv")
                    showTopBar(it.optJSONArray("topBar"))
                }
                // Runs whether or not "data" was present, so the subclass's start-up work gets its
                // turn.
                onConfig()
            }, {
                it.printStackTrace()
                // The start-up work still runs when the config request fails.
                onConfig()
            })
        // ROOT_CATALOG "0" asks for the top level; the reply comes to success or fault below.
        NavigateDataInvoker(this).invokeChildNavigate(ROOT_CATALOG, this, false)
    }

    /** The server's config has been kept (or could not be fetched, and the one kept before stands). */
    protected open fun onConfig() {}

    override fun success(data: NavigateListReciver) {
        val nav = NestedNav()
        // The catalogs go to NestedNav as a Parcelable list under SecondNav.Catatlogs.
        nav.arguments = Bundle().apply { putParcelableArrayList(SecondNav.Catatlogs, ArrayList(data.catalogs)) }
        supportFragmentManager.beginTransaction().replace(R.id.home_container, nav).commitNowAllowingStateLoss()
        // commitNow brings the fragment up before this line, so its viewPager can be set here; a
        // missing "page" extra picks tab 0.
        nav.viewPager.currentItem = intent.getIntExtra("page", 0)
    }

    /** The server's top-bar items, left to right; a tap on the user's icon opens the account screens. */
    private fun showTopBar(items: JSONArray?) {
        val bar = findViewById<LinearLayout>(R.id.home_top_bar)
        // Cleared first, so building the bar again does not add the items twice.
        bar.removeAllViews()
        for (i in 0 until (items?.length() ?: 0)) {
            val item = Gson().fromJson(items!!.getJSONObject(i).toString(), TopBarItem::class.java)
            // An item whose view cannot be built, by an exception or a null, is skipped and the
            // rest still show.
            val view = runCatching { item.generateView(this)?.first }.getOrNull() ?: continue
            if (view is XUserView) {
                view.contentDescription = "个人中心"
                view.setOnClickListener {
                    // Tapping the user icon opens the account screen when signed in, otherwise the
                    // login flow.
                    if (UserInfo.isLogin(this)) startActivity(UserCenterActivity::class.java) else LoginUtils.invokeLogin(this)
                }
            }
            bar.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { marginStart = resources.getDimensionPixelSize(R.dimen.dimen10) })
        }
        // With no items shown, the bar takes no space.
        bar.visibility = if (bar.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Navigation errors are only printed, and success is not called, so no tabs appear.
     */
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
