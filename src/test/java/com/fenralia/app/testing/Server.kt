package com.fenralia.app.testing

import android.os.Looper
import com.fenralia.app.reslib.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import java.net.URL

/** Starts the server stand-in with the seed, where the app's setting server_url points. */
fun startServer(seed: String): StandInServer =
    StandInServer(seed).start(URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)

/** Starts the stopped server stand-in again, with what it held. */
fun StandInServer.restart(): StandInServer =
    start(URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port)

/** Waits out the day's last half minute and first two seconds, so that a test runs within one day. */
fun awayFromMidnight() {
    val now = java.time.LocalTime.now()
    if (now.isAfter(java.time.LocalTime.of(23, 59, 30))) Thread.sleep(java.time.Duration.between(now, java.time.LocalTime.MAX).toMillis() + 2_000)
    else if (now.isBefore(java.time.LocalTime.of(0, 0, 2))) Thread.sleep(java.time.Duration.between(now, java.time.LocalTime.of(0, 0, 2)).toMillis())
}

/** Runs the main looper, its clock going on, until the condition holds, while requests come back. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("timed out", condition())
}

/** The texts of the views shown under the view, in order. */
fun texts(view: android.view.View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.widget.TextView -> listOf(view.text.toString())
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Signs the user in through the sign-in screen, as a person does (the server stand-in running). */
fun signInOnTheScreen(name: String) {
    val screen = org.robolectric.Robolectric.buildActivity(com.fenralia.app.user.activity.LoginActivity::class.java).setup().get()
    screen.findViewById<android.widget.EditText>(R.id.login_name).setText(name)
    screen.findViewById<android.view.View>(R.id.login_submit).performClick()
    waitUntil { screen.isFinishing }
}

/** Signs the user in, as the sign-in screen leaves it. */
fun signIn(userid: String) {
    com.google.gson.Gson().fromJson("""{"userid": "$userid", "token": "t-$userid", "nickname": "$userid"}""",
        com.fenralia.app.user.model.UserInfo::class.java).saveUserInfo(RuntimeEnvironment.getApplication())
}
