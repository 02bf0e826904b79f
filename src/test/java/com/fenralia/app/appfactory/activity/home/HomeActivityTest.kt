/*
 * Checks the launcher activity's start-up under Robolectric: IM set-up gated by the stored config,
 * a dialog on rooted builds, tabs built from root catalogs, and an early fetch of the poster
 * background. storeConfig writes config into shared preferences before each launch. launch() waits
 * until start-up has cleared the saved audio entry, then runs an empty background task and idles
 * the main looper. IM listeners and the init flag are reset before each test, because the same
 * TXImManager instance serves every test.
 */
package com.fenralia.app.appfactory.activity.home

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.newslist.NestedNav
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import com.fenralia.im.sdk.TXImManager
import com.sun.net.httpserver.HttpServer
import org.jetbrains.anko.doAsync
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBuild
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun clearIm() {
        // TXImManager.getInstance() keeps its listeners and init flag across tests, so both are
        // reset here.
        TXImManager.getInstance().listeners.clear()
        TXImManager.getInstance().isInit = false
    }

    private fun storeConfig(json: String) {
        context.getSharedPreferences(AppFactoryGlobalConfig.PREFS, Context.MODE_PRIVATE).edit()
            .putString(AppFactoryGlobalConfig.KEY, json).commit()
    }

    /** Starts the launcher and waits until its start-up work (which forgets the audio played last) has run. */
    private fun launch(): HomeActivity {
        // A value is seeded so that its removal shows the start-up work has run.
        context.getSharedPreferences("audio_play", Context.MODE_PRIVATE).edit().putString("url", "x").commit()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { context.getSharedPreferences("audio_play", Context.MODE_PRIVATE).all.isEmpty() }
        // Runs an empty task on anko's background executor and waits up to 10 seconds for it. The
        // main looper is then idled so anything posted back can run.
        Unit.doAsync { }.get(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun imListenerIsAddedOnlyWhenTheConfigEnablesIm() {
        storeConfig("""{"otherFunction":{"attention_im":0}}""")
        launch()
        // With attention_im 0 no listener is added. The second launch checks that attention_im 1
        // adds exactly one listener, holding that launch's activity.
        assertTrue(TXImManager.getInstance().listeners.isEmpty())

        storeConfig("""{"otherFunction":{"attention_im":1}}""")
        val activity = launch()
        assertTrue(TXImManager.getInstance().isInit)
        val listener = TXImManager.getInstance().listeners.single() as AppHomeIMEventListener
        assertEquals(activity, listener.activity)
    }

    private fun dialogAfterRootCheck(): AlertDialog? {
        launch()
        // Advances the main looper's clock by two seconds so work posted with a delay up to that
        // long runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Unit.doAsync { }.get(10, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun rootedDeviceGetsTheExitOrContinueDialog() {
        // Build tags "release-keys" give no dialog, and "test-keys" give one with exit and
        // continue buttons.
        ShadowBuild.setTags("release-keys")
        assertNull(dialogAfterRootCheck())

        ShadowBuild.setTags("test-keys")
        val dialog = dialogAfterRootCheck()!!
        assertTrue(dialog.isShowing)
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals("继续", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }

    @Test
    fun launcherShowsTheRootCatalogsAsTabs() {
        // Two of the three catalogs have parent "0", so only those two become tabs; catalog 11
        // sits under catalog 1.
        val server = startServer(
            """{"config": {"mainColor": 1}, "catalogs": [
            {"catid": "1", "parent": "0", "catname": "要闻", "catalog_type": "108", "navigate": {"id": "1", "name": "要闻", "category": "108"}},
            {"catid": "2", "parent": "0", "catname": "政务号", "catalog_type": "108", "navigate": {"id": "2", "name": "政务号", "category": "108"}},
            {"catid": "11", "parent": "1", "catname": "本地", "catalog_type": "108", "navigate": {"id": "11", "name": "本地", "category": "108"}}]}"""
        )
        try {
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            waitUntil { activity.supportFragmentManager.findFragmentById(R.id.home_container) != null }
            val nav = activity.supportFragmentManager.findFragmentById(R.id.home_container) as NestedNav
            assertEquals(listOf("要闻", "政务号"), texts(nav.requireView().findViewById(R.id.magicIndicator)))
            // Waits until the fetched config is saved, so the server is not stopped while start-up
            // still needs it.
            waitUntil { context.getSharedPreferences(AppFactoryGlobalConfig.PREFS, 0).contains(AppFactoryGlobalConfig.KEY) }
        } finally {
            server.stop()
        }
    }

    @Test
    fun theConfiguredPosterBackgroundIsPreloadedAtTheStart() {
        val requested = CopyOnWriteArrayList<String>()
        // Port 0 picks a free port, and the port in use is written into the config URL below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            requested.add(exchange.requestURI.path)
            // A 404 with length -1 sends no body, so a failed fetch still counts as a request.
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        try {
            storeConfig("""{"share_poster":{"back_img":"http://127.0.0.1:${server.address.port}/poster.png"}}""")
            launch()
            // Polls for up to 10 seconds, idling the main looper so posted start-up work can send
            // the request.
            val deadline = System.currentTimeMillis() + 10_000
            while (requested.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            // distinct() lets repeated fetches of the same path still pass.
            assertEquals(listOf("/poster.png"), requested.distinct())
        } finally {
            server.stop(0)
        }
    }
}
