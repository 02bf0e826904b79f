// Stand-in for the phone: runs the app in Robolectric as Android would start it, prints the texts on
// screen and writes a screenshot. Started by stubs/phone/run (see README).
package phone

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fenralia.app.reslib.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.io.File
import java.net.URL
import java.time.Duration
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    System.setProperty("phone.args", args.joinToString("\u0000"))
    val result = JUnitCore.runClasses(Phone::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Phone {
    private val app = RuntimeEnvironment.getApplication()
    /** The started screens, the one in front last. */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val activity get() = screens.last().get()

    @Test
    fun run() {
        val args = System.getProperty("phone.args").split("\u0000").filter { it.isNotEmpty() }.iterator()
        val intent = Intent(Intent.ACTION_MAIN)
        val steps = mutableListOf<Pair<String, String>>()
        var shot = "target/screen.png"
        var server: StandInServer? = null
        while (args.hasNext()) {
            when (val arg = args.next()) {
                "--data" -> intent.data = Uri.parse(args.next())
                "--extra" -> args.next().split("=", limit = 2).let { intent.putExtra(it[0], it[1]) }
                "--tap", "--type" -> steps.add(arg to args.next())
                "--shot" -> shot = args.next()
                "--seed" -> server = StandInServer(File(args.next()).readText())
                    .start(URL(app.getString(R.string.server_url)).port)
                else -> intent.setClassName(app, arg)
            }
        }
        if (intent.component == null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            intent.component = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.let {
                android.content.ComponentName(it.packageName, it.name)
            }
        }
        start(intent)
        for ((step, value) in steps) {
            if (step == "--tap") {
                tap(find(value) ?: error("nothing on screen shows \"$value\""))
            } else {
                val (id, text) = value.split("=", limit = 2)
                val view = root().findViewById<EditText>(app.resources.getIdentifier(id, "id", app.packageName))
                view.setText(text)
            }
            settle()
        }
        println("== " + activity.javaClass.name)
        texts(root()).forEach { println(it) }
        screenshot(File(shot))
        println("screenshot: $shot")
        server?.stop()
    }

    /** Starts a screen in front; the one that was in front is paused and stopped (or dropped if it finished). */
    private fun start(intent: Intent) {
        screens.lastOrNull()?.let { if (it.get().isFinishing) screens.remove(it.pause().stop().destroy()) else it.pause().stop() }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        screens.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
    }

    /** The screen in front finished: the one below comes back, with the result if it asked for one. */
    private fun back() {
        val done = screens.removeAt(screens.size - 1)
        val result = shadowOf(done.get())
        done.pause().stop().destroy()
        val below = screens.last().restart()
        runCatching { shadowOf(below.get()).receiveResult(done.intent, result.resultCode, result.resultIntent) }
        below.resume()
        settle()
    }

    /** Runs the main looper until the background work has come back, then starts what was started. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(30) {
            looper.idle()
            Thread.sleep(100)
        }
        looper.idleFor(Duration.ofSeconds(3))
        frame() // drawing ends the scrolls under way (a pager's page change); their layout runs next
        looper.idle()
        val next = shadowOf(app).nextStartedActivity
        if (next != null) start(next) else if (activity.isFinishing && screens.size > 1) back()
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun root(): View = dialog()?.window?.decorView ?: activity.window.decorView

    /** The view showing the text; one that a tap reaches (it or a parent is clickable) comes first. */
    private fun find(text: String): View? {
        val roots = listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)
        fun all(view: View): List<View> = if (!view.isShown) emptyList() else
            listOfNotNull(view.takeIf { (it is TextView && it.text.toString() == text) || it.contentDescription == text }) +
                (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList())
        val found = roots.flatMap { all(it) }
        return found.firstOrNull { generateSequence(it) { v -> v.parent as? View }.any { v -> v.isClickable } } ?: found.firstOrNull()
    }

    /** A finger's tap at the middle of the view, through its window. */
    private fun tap(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(file: File) {
        val bitmap = frame()
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Draws the screen as Android would show it: the screen in front, and a dialog over it. */
    private fun frame(): Bitmap {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let {
            canvas.drawColor(0x80000000.toInt())
            canvas.translate((decor.width - it.width) / 2f, (decor.height - it.height) / 2f)
            it.draw(canvas)
        }
        return bitmap
    }
}
