/*
 * Robolectric tests for ComponentClickUtils, the router that turns a tapped component element into
 * a started activity, a toast or a local broadcast. Each tap goes through OpenItemComponent with a
 * parsed ComponentItem and an optional ext object, and the result is read as the next activity the
 * host started. The tests cover navigate categories and flags, type codes for articles, apps, mini
 * programs and signed-in screens, the repeat-tap guard, and tab taps broadcast with their catalog.
 */
package com.fenralia.app.newsmodule.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dralania.activity.PoliticsListActivity
import com.fenralia.app.asr.VoiceHelper
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.activity.NewsDetailActivity
import com.fenralia.app.newsmodule.activity.SearchNavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoActivity
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.testing.signIn
import com.lanmelor.activity.MySubscribeActivity
import com.lanmelor.activity.SubscribeMoreActivity
import com.nortanix.StudyScoreActivity
import com.nortanix.YftRankActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ComponentClickUtilsTest {
    /**
     * One plain host activity per test instance; every route starts from it, so its shadow
     * collects what was started.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Taps a component element as the holders do; returns what was started. */
    private fun tap(ext: String?, item: String = "{}", again: Boolean = false): Intent? {
        // lastClickTime is zeroed unless again is set, so only a tap marked again meets the repeat
        // guard.
        if (!again) ComponentClickUtils.lastClickTime = 0
        // A null ext stays null, and then the item's own fields decide the route.
        ComponentClickUtils.OpenItemComponent(host, ComponentItem.parse(JSONObject(item)), ext?.let { JSONObject(it) })
        // Returns null when the route started nothing.
        return shadowOf(host).nextStartedActivity
    }

    private fun opened(ext: String) = tap(ext)?.component?.className

    @Test
    fun aNavigateItemOpensTheNavigationWithItsQuery() {
        // With show_second 1 the URI gets showSecond=true and isElderlyArea=1, and the same ext
        // without it gives false and 0. The title comes from ext, navname from the navigate name
        // and type from its category.
        val intent = tap("""{"title": "专题", "show_second": 1,
            "navigate": {"id": "7", "name": "长辈专区", "sname": "简称", "category": "1"}}""")!!
        assertEquals(NavigateActivity::class.java.name, intent.component!!.className)
        val uri = intent.data!!
        assertEquals(listOf("7", "true", "专题", "长辈专区", "1", "1"),
            listOf("id", "showSecond", "title", "navname", "type", "isElderlyArea").map { uri.getQueryParameter(it) })
        val plain = tap("""{"title": "专题", "navigate": {"id": "7", "name": "长辈专区", "sname": "简称", "category": "1"}}""")!!
        assertEquals(listOf("false", "0"), listOf("showSecond", "isElderlyArea").map { plain.data!!.getQueryParameter(it) })

        // title_to_search 1 sends the navigate to the search screen instead.
        assertEquals(SearchNavigateActivity::class.java.name, opened("""{"title_to_search": 1, "navigate": {"id": "7"}}"""))
        // Category 31 opens the tip form with the ext title and the navigate id as extras, and
        // category 44 opens VoiceHelper.
        val tip = tap("""{"title": "我要报料", "navigate": {"id": "31", "category": "31"}}""")!!
        assertEquals(BaoLiaoActivity::class.java.name, tip.component!!.className)
        assertEquals(listOf("我要报料", "31"), listOf(tip.getStringExtra("title"), tip.getStringExtra("catid")))
        assertEquals(VoiceHelper::class.java.name, opened("""{"navigate": {"id": "8", "category": "44"}}"""))
    }

    @Test
    fun withoutExtDataTheItemsOwnNavigateOpens() {
        val intent = tap(null, """{"title": "组件", "navigate": {"id": "9", "name": "本地", "category": "108"}}""")!!
        assertEquals(listOf("9", "组件", "本地", "108"), listOf("id", "title", "navname", "type").map { intent.data!!.getQueryParameter(it) })
        // an other_field that is not an object is passed over; an item with no navigate opens nothing
        val plain = tap(null, """{"title": "组件", "other_field": "", "navigate": {"id": "9", "name": "本地", "category": "108"}}""")!!
        assertEquals("组件", plain.data!!.getQueryParameter("title"))
        assertNull(tap(null, """{"title": "组件"}"""))
    }

    @Test
    fun aSecondTapWithinASecondOpensNothing() {
        // Type 4 is an article. A second tap that keeps lastClickTime falls inside the guard and
        // starts nothing.
        assertNotNull(tap("""{"type": 4, "title": "一"}"""))
        assertNull(tap("""{"type": 4, "title": "二"}""", again = true))
    }

    @Test
    fun anAppItemLaunchesTheInstalledAppElseItsDownload() {
        // Type 6 launches the installed package named by android_scheme when it has a launcher
        // activity, and otherwise views android_download.
        val ext = """{"type": 6, "android_scheme": "com.example.maps", "android_download": "https://example.com/maps.apk"}"""
        val download = tap(ext)!!
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://example.com/maps.apk", download.dataString)

        val pm = shadowOf(host.packageManager)
        // Registering the package and a MAIN/LAUNCHER filter lets the launch intent resolve to
        // main.
        pm.installPackage(PackageInfo().apply { packageName = "com.example.maps" })
        val main = ComponentName("com.example.maps", "com.example.maps.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals(main, tap(ext)!!.component)
    }

    @Test
    fun signedInItemsOpenTheirScreensAndOthersTheSignIn() {
        // Each type code maps to its screen once signed in; signed out, every one of them routes
        // to ModuleReferenceConfig.LoginActivity.
        val screens = mapOf(109 to StudyScoreActivity::class.java, 110 to YftRankActivity::class.java,
            106 to PoliticsListActivity::class.java, 101 to MySubscribeActivity::class.java,
            102 to SubscribeMoreActivity::class.java, 103 to MyBaoLiaoListActivity::class.java)
        for (type in screens.keys) assertEquals(ModuleReferenceConfig.LoginActivity, opened("""{"type": $type}"""))
        signIn("u1")
        for ((type, screen) in screens) assertEquals(screen.name, opened("""{"type": $type, "title": "我的"}"""))
        // Type 111 opens PoliticsListActivity with a CatalogItem whose politics_type is 2 and
        // whose identification is 诉求.
        val politics = tap("""{"type": 111, "title": "我的诉求"}""")!!
        val catalog = politics.getParcelableExtra<CatalogItem>(PoliticsListActivity.NavigateArg)!!
        assertEquals(2 to "诉求", catalog.politics_type to catalog.politics_identification)
    }

    @Test
    fun anArticleOpensThroughNewsItemClickUtils() {
        // The article's url travels as the url extra of the detail screen.
        val intent = tap("""{"type": 4, "title": "社区食堂开业", "url": "http://127.0.0.1:18080/a/101"}""")!!
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("http://127.0.0.1:18080/a/101", intent.getStringExtra("url"))
    }

    @Test
    fun aMiniProgramWithoutWeChatAsksToInstallIt() {
        // With the required app absent, nothing starts and a toast asks the user to install it.
        assertNull(tap("""{"type": 107, "small_procedures_id": "gh_1"}"""))
        assertEquals("请安装微信", (ShadowToast.getLatestToast().view as TextView).text)
    }

    @Test
    fun aTabTapIsBroadcastWithItsCatalog() {
        // Collects every intent broadcast locally under the action tab.
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(host).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter("tab"))
        val item = ComponentItem.parse(JSONObject("{}"))
        // An ext without navigate broadcasts nothing, and the looper is idled so any queued local
        // broadcast would be delivered before counting.
        ComponentClickUtils.handleTableComponentClick(host, item, JSONObject("""{"title": "无导航"}"""), "tab", true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, received.size)
        ComponentClickUtils.handleTableComponentClick(host, item,
            JSONObject("""{"navigate": {"id": "5", "name": "要闻", "category": "1"}}"""), "tab", true)
        shadowOf(Looper.getMainLooper()).idle()
        // With a navigate, one broadcast carries a CatalogItem built from id, name and category,
        // plus the isHandTrigger flag passed as true.
        val catalog = received.single().getParcelableExtra<CatalogItem>("data")!!
        assertEquals(listOf("5", "要闻", "1"), listOf(catalog.catid, catalog.catname, catalog.catalog_type))
        assertEquals(true, received.single().getBooleanExtra("isHandTrigger", false))
    }
}
