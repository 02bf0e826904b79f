package com.fenralia.app.newsmodule.activity.microlive

import android.app.Activity
import android.view.View
import android.webkit.CookieManager
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MicroLiveDetailActivityTest {

    @Test
    fun theMicroLiveLoadsItsPageAndStreamAndOpensLinksAsArticles() {
        val server = startServer("""{"microlives": [{"id": "81", "lives": [{"content": "到达现场", "date": "2026-12-01 08:00:00"}],
            "livesType3": [{"mainType": 2, "content": "现场画面", "mainVideopath": "https://live.example.org/81.m3u8"}]}]}""")
        try {
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val article = com.google.gson.Gson().fromJson("""{"id": 81, "title": "防汛直播", "type": 19, "url": "https://live.example.org/81"}""",
                ArticleItem::class.java)
            NewsItemClickUtils.OpenItemNewsHandle(host, 19, article, CatalogItem())
            val activity = Robolectric.buildActivity(MicroLiveDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val web = activity.findViewById<WebBrowser>(R.id.webview)
            assertEquals("https://live.example.org/81", shadowOf(web).lastLoadedUrl)
            waitUntil { activity.findViewById<View>(R.id.microLivePlayer).visibility == View.VISIBLE }
            assertEquals("https://live.example.org/81.m3u8", (activity.player.mediaObjs.single() as com.fenralia.app.newsmodule.model.VideoPlayObj).mediaItem.single().address)

            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://live.example.org/a?x=1?y=2")
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals("com.fenralia.app.newsmodule.activity.NewsDetailActivity", opened.component!!.className)
            assertEquals("https://live.example.org/a?x=1&y=2", opened.getStringExtra("url"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPagesCookieIsKeptUnderItsUrlAndDomainAndClearedAtSignOut() {
        val app = RuntimeEnvironment.getApplication()
        val url = "https://live.example.org/81"
        // a lasting cookie for the save, a session one for the sign-out
        CookieManager.getInstance().setCookie(url, "sid=42; Max-Age=3600")
        WebBrowserCookie.saveCookie(app, url)
        val prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app)
        waitUntil { prefs.getString("live.example.org", null) != null }
        assertEquals("sid=42", prefs.getString(url, null))
        assertEquals("sid=42", prefs.getString("live.example.org", null))
        val session = "https://session.example.org/"
        CookieManager.getInstance().setCookie(session, "s=1")
        WebBrowserCookie.clearCookie(app)
        waitUntil { CookieManager.getInstance().getCookie(session) == null }
        assertNull(CookieManager.getInstance().getCookie(session))
    }
}
