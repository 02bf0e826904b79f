/*
 * Robolectric tests for the tip screens: the location picker's GPS prompt and confirm button, and
 * the media grid in the signed-in user's list of tips. GPS state and permissions are set on
 * shadows before each activity is built and set up.
 */
package com.fenralia.app.newsmodule.fragment.baoliao

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoLocationActivity
import com.fenralia.app.newsmodule.fragment.baoliao.activity.MyBaoLiaoListActivity
import com.fenralia.app.testing.signIn
import com.fenralia.app.testing.startServer
import com.fenralia.app.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BaoLiaoTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Turns the GPS provider on or off on the shadow LocationManager.
     */
    private fun gps(on: Boolean) =
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on)

    @Test
    fun theLocationScreenAsksForGpsWhenItIsOff() {
        gps(false)
        val activity = Robolectric.buildActivity(BaoLiaoLocationActivity::class.java).setup().get()
        // With GPS off, setup shows an alert, and its positive button should start the location
        // settings screen for a result.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the click before the started request is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.action)
        assertEquals(12360, request.requestCode)
    }

    @Test
    fun withGpsOnAndPermissionTheLocationListShowsAndConfirmCloses() {
        gps(true)
        // With fine location granted and GPS on, the screen shows its list instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(BaoLiaoLocationActivity::class.java).setup().get()
        assertEquals("位置", activity.title)
        assertTrue(activity.findViewById<View>(R.id.location_recycler_view).isShown)
        assertEquals("确认", activity.findViewById<android.widget.TextView>(R.id.mMoreText).text.toString())
        // Confirm finishes the screen without setting a result, so resultIntent stays null.
        activity.findViewById<View>(R.id.mTitlebar_MoreContainer).performClick()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }

    @Test
    fun theTipsMediaGridSizesItsCellsToTheListAndBadgesVideos() {
        // The list shows the signed-in user's tips, so the user signs in as u1 to match the seeded
        // userid.
        signIn("u1")
        val server = startServer("""{"baoliao": [{"userid": "u1", "title": "路面积水",
            "medias": [{"img": "", "video": false}, {"img": "", "video": true}]}]}""")
        try {
            // visible() attaches the window so views are measured and the grid has a width to
            // divide.
            val activity = Robolectric.buildActivity(MyBaoLiaoListActivity::class.java).setup().visible().get()
            val list = activity.findViewById<RecyclerView>(R.id.baoliaoList)
            waitUntil { list.childCount == 1 }
            val grid = list.getChildAt(0).findViewById<RecyclerView>(R.id.baoliaoMedia)
            val gap = app.resources.getDimensionPixelSize(R.dimen.dime_five)
            // Three cells share the width minus two gaps. For example, a 330 px grid with 15 px
            // gaps gives (330 − 30) / 3 = 100 px per cell.
            val width = (grid.measuredWidth - gap * 2) / 3
            waitUntil { grid.childCount == 2 && grid.getChildAt(0).findViewById<View>(R.id.baoniaotupian).width == width }
            val cell = grid.getChildAt(0).findViewById<View>(R.id.baoniaotupian)
            // Height follows from width by the fixed ratio with truncation, so a width of 100
            // gives (100 / 1.3317757).toInt() = 75.
            assertEquals((cell.width / 1.3317757f).toInt(), cell.height)
            // Only the media marked video true shows the video badge.
            assertEquals(View.GONE, grid.getChildAt(0).findViewById<View>(R.id.baoniaovideoicon).visibility)
            assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById<View>(R.id.baoniaovideoicon).visibility)
        } finally {
            // The server is local to this test, so it is stopped here even when an assertion
            // fails.
            server.stop()
        }
    }
}
