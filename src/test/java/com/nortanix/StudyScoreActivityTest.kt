/*
 * Checks the daily sign-in on the score screen against logs seeded relative to the current date.
 * Each test seeds its own server, then start opens the activity and waits until the loading view
 * is gone and the score view has text. The sign-in, when due, runs without any tap and ends in an
 * alert dialog. Expected scores are sums of the seeded log integrals plus any new sign-in points.
 */
package com.nortanix

import android.app.AlertDialog
import android.view.View
import com.fenralia.app.newsmodule.R
import com.fenralia.app.testing.awayFromMidnight
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.texts
import com.fenralia.app.testing.waitUntil
import org.junit.After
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
import server.StandInServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class StudyScoreActivityTest {
    private lateinit var server: StandInServer
    private lateinit var today: String
    private lateinit var yesterday: String
    /**
     * Rule 1 gives 5 points with a limit of 1; rule 2 gives 1 point with a limit of 10.
     */
    private val rules = """"integral_rules": [{"id": "1", "type": "2", "title": "每日签到", "integral": 5, "limit": 1},
        {"id": "2", "type": "2", "title": "阅读文章", "integral": 1, "limit": 10}]"""

    @Before
    fun user() {
        // Keeps today and yesterday, computed next, on the same dates the screen uses for the
        // whole test.
        awayFromMidnight()
        today = LocalDate.now().toString()
        yesterday = LocalDate.now().minusDays(1).toString()
        // Stores the signed-in user directly, so no server is needed this early.
        signIn("u1")
    }

    @After
    fun stop() = server.stop()

    /**
     * One log of user u1; it defaults to a rule 1 sign-in worth 5 points.
     */
    private fun log(date: String, rule: String = "1", integral: Int = 5) =
        """{"userid": "u1", "type": "2", "rule": "$rule", "title": "r$rule", "integral": $integral, "date": "$date"}"""

    private fun start(): StudyScoreActivity {
        val activity = Robolectric.buildActivity(StudyScoreActivity::class.java).setup().get()
        waitUntil { activity.findViewById<View>(R.id.mLoadingView).visibility == View.GONE &&
            texts(activity.findViewById(R.id.mScoreView)).first().isNotEmpty() }
        return activity
    }

    @Test
    fun notSignedInTodaySignsAndShowsDaysAndPoints() {
        // Yesterday holds 5 + 1 = 6 points and there is no sign-in today, so the screen signs: 2
        // consecutive days and 6 + 5 = 11.
        server = startServer("""{$rules, "logs": [${log(yesterday)}, ${log(yesterday, "2", 1)}]}""")
        val activity = start()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("签到成功", dialog.title)
        assertEquals("已连续签到2天，本次获得5积分，共11积分", dialog.message)
        waitUntil { texts(activity.findViewById(R.id.mScoreView)).first() == "11" }
        assertEquals(1, server.find("logs", "userid" to "u1", "rule" to "1", "date" to today).size)
        val log = activity.logFramgent!!.requireView()
        waitUntil { texts(log).firstOrNull()?.contains(today) == true }
    }

    @Test
    fun alreadySignedInTodaySignsNothingAndShowsTheScore() {
        // Both sign-ins give 5 + 5 = 10, and the existing log for today stops a second one.
        server = startServer("""{$rules, "logs": [${log(yesterday)}, ${log(today)}]}""")
        val activity = start()
        assertEquals("10", texts(activity.findViewById(R.id.mScoreView)).first())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(2, server.find("logs").size)
    }

    @Test
    fun aFailedSignShowsTheFailureDialog() {
        // No integral rules are seeded, and the sign-in is expected to fail without writing a log.
        server = startServer("""{"logs": []}""")
        start()
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("签到失败", shadowOf(dialog).title)
        assertEquals("点击返回", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertTrue(server.find("logs").isEmpty())
    }
}
