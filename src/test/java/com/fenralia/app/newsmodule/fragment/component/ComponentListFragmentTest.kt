package com.fenralia.app.newsmodule.fragment.component

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import com.fenralia.app.assembly.views.InnerDialogView
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.catalog
import com.fenralia.app.testing.homePage
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.fenralia.app.view.XSmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import server.StandInServer
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ComponentListFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private var server: StandInServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun articles(catid: String, count: Int) =
        (1..count).joinToString(",") { """{"id": "$catid-$it", "catid": "$catid", "title": "$catid 文章 $it"}""" }

    /** The home page with the one root catalog; its tab's page once it has loaded. */
    private fun <T : ComponentListFragment> home(seed: String, type: Class<T>): T {
        // Stores the server for teardown, while type picks which fragment class homePage looks
        // for.
        server = startServer(seed)
        return homePage(type)
    }

    private fun ComponentListFragment.header() = texts(componetContainer)
    /**
     * The titles of the bottom list's parent entries, one per loaded article.
     */
    private fun ComponentListFragment.rows() = bottomComponentChooseUtils.newsListItemStyleAdaptor.baseExpandableListParents.map { it.title }
    private fun ComponentListFragment.refreshLayout() = requireView().findViewById<XSmartRefreshLayout>(R.id.refreshLayout)

    @Test
    fun componentTabShowsComponentsOverThePagedListAndRefreshesFromPageOne() {
        // A type 5 catalog shows its components above an article list paged by fifteen, and a
        // refresh reloads page one and rebuilds the same header.
        val page = home("""{"catalogs": [${catalog("3", "5", "服务")}],
            "components": [{"catid": "3", "title": "办事指南"}, {"catid": "3", "title": "便民电话"}],
            "contents": [${articles("3", 20)}]}""", ComponentListFragment::class.java)
        assertEquals(listOf("办事指南", "便民电话"), page.header())
        waitUntil { page.rows().size == 15 }
        assertEquals("3 文章 1", page.rows().first())

        page.onLoadMore(page.refreshLayout())
        waitUntil { page.rows().size == 20 }
        assertEquals("3 文章 20", page.rows().last())

        page.refreshLayout().autoRefresh()
        waitUntil { page.rows().size == 15 }
        assertEquals(listOf("办事指南", "便民电话"), page.header())
    }

    @Test
    fun userCatalogPageSendsTheUsersCatalogAndReloadsAfterSignIn() {
        // Signed out, only the catalog's own component shows. After sign-in the test expects only
        // the component under the user's zc_catid, z1.
        val page = home("""{"catalogs": [${catalog("7", "45", "我的服务")}],
            "components": [{"catid": "7", "title": "公共服务"}, {"catid": "z1", "title": "我的专属服务"}]}""",
            ComponentListFragment::class.java)
        assertEquals(listOf("公共服务"), page.header())

        // Saves a UserInfo carrying zc_catid z1 and then posts LoginEvent, the signal the page
        // reloads on.
        com.google.gson.Gson().fromJson("""{"userid": "u1", "zc_catid": "z1"}""",
            com.fenralia.app.user.model.UserInfo::class.java).saveUserInfo(context)
        EventBus.getDefault().post(LoginEvent())
        waitUntil { page.header() == listOf("我的专属服务") }
    }

    @Test
    fun signInOnlyPagePromptsWhenSignedOutAndShowsComponentsAfterSignIn() {
        // Opened as ZCEmptyCpt while signed out, the page adds an InnerDialogView as the last
        // child of its root view and shows no components.
        val page = home("""{"catalogs": [${catalog("8", "46", "我的")}],
            "components": [{"catid": "8", "title": "会员服务"}]}""", ZCEmptyCpt::class.java)
        val prompt = (page.requireView() as android.view.ViewGroup).let { it.getChildAt(it.childCount - 1) } as InnerDialogView
        assertTrue(texts(prompt).contains(context.getString(R.string.please_login)))
        assertEquals(emptyList<String>(), page.header())

        // The last two texts are the buttons, cancel then go to login, and child 1 of the prompt's
        // third child is taken as the go-to-login button.
        val buttons = texts(prompt).takeLast(2)
        assertEquals(listOf(context.getString(R.string.cancel), context.getString(R.string.go_to_login)), buttons)
        ((prompt.getChildAt(2) as android.view.ViewGroup).getChildAt(1)).performClick()
        assertEquals("com.fenralia.app.user.activity.LoginActivity",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // After sign-in and LoginEvent, the components load and the prompt is detached from its
        // parent.
        signIn("u1")
        EventBus.getDefault().post(LoginEvent())
        waitUntil { page.header() == listOf("会员服务") }
        assertEquals(null, prompt.parent)
    }

    /** The address found at any location: in 济南市. */
    @Implements(Geocoder::class)
    class JinanGeocoder {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.CHINA).apply { locality = "济南市" })
    }

    @Test
    @Config(shadows = [JinanGeocoder::class])
    fun lbsCatalogRelocatesOnRefreshAndShowsTheMatchedCity() {
        // The permission and an enabled GPS provider let the refresh request a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The catalog holds a chosen item for city 91 (青岛) and a list of two cities under
        // navigateId 9.
        val cities = """"lbs_ide": 2, "lbsItem": {"navigateId": "9", "city_nid": "91", "name": "青岛"},
            "lbsItemList": [{"navigateId": "9", "city_nid": "91", "name": "青岛", "category": "5"},
                            {"navigateId": "9", "city_nid": "92", "name": "济南", "category": "5"}]"""
        val page = home("""{"catalogs": [${catalog("9", "5", "本地", ", $cities")}],
            "components": [{"catid": "9", "title": "全省"}, {"catid": "92", "title": "济南服务"}]}""",
            ComponentListFragment::class.java)
        // Before relocating, the list opens with the chosen city's name and the catalog's own
        // component.
        assertEquals(listOf("青岛", "全省"), texts(page.mCatalogContentItemListView).take(2))

        page.refreshLayout().autoRefresh()
        // Idling registers the refresh's location request before the fix arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The shadow geocoder maps any fix to 济南市, which matches city 92. Its component then
        // becomes the header, and 92 is saved as the chosen city for navigate 9.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 36.6; longitude = 117.0 })
        waitUntil { page.header() == listOf("济南服务") }
        assertEquals("92", com.fenralia.app.reslib.util.LBSUtils.getChoosedLBSItemData(context, "9").city_nid)
    }
}
