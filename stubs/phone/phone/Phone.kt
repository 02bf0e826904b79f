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
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.Manifest
import android.graphics.Rect
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.fenralia.app.reslib.R
import com.fenralia.im.sdk.TXImManager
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [Phone.PhoneGeocoder::class])
class Phone {
    private val app = RuntimeEnvironment.getApplication()
    /** The started screens, the one in front last. */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private val activity get() = screens.last().get()
    /** The field typed into last: the one the keyboard's action key acts on. */
    private var typed: EditText? = null
    /** Where the device is, when `--location` gives it a position. */
    private var location: Location? = null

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
                "--tap", "--type", "--location" -> steps.add(arg to args.next())
                "--swipe", "--enter", "--offline" -> steps.add(arg to "")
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
        steps.filter { it.first == "--location" }.forEach { locate(it.second) }
        start(intent)
        for ((step, value) in steps) {
            when (step) {
                "--tap" -> tap(reach(value))
                "--swipe" -> swipe(scroller() ?: error("nothing on screen scrolls"))
                // the IM service puts the device offline, as when the account signs in on another device
                "--offline" -> TXImManager.getInstance().forceOffline()
                "--enter" -> typed?.let { it.onEditorAction(action(it)) } ?: error("no field was typed into")
                "--type" -> {
                    val (name, text) = value.split("=", limit = 2)
                    val id = app.resources.getIdentifier(name, "id", app.packageName)
                    val field = roots().firstNotNullOfOrNull { root -> root.findViewById<EditText>(id).takeIf { id != 0 && it?.isShown == true } }
                        ?: reach(name) as? EditText ?: error("\"$name\" is no field")
                    field.requestFocus()
                    field.setText(text)
                    typed = field
                }
            }
            settle()
        }
        println("== " + activity.javaClass.name)
        texts(root()).forEach { println(it) }
        shadowOf(app).shownToasts.forEach { toast ->
            val text = ReflectionHelpers.getField<String?>(Shadow.extract(toast), "text") ?: toast.view?.let { texts(it).joinToString(" ") }
            println("toast: $text")
        }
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
        location?.let { shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(it) }
        repeat(30) {
            looper.idle()
            Thread.sleep(100)
        }
        looper.idleFor(Duration.ofSeconds(3))
        frame() // drawing ends the scrolls under way (a pager's page change); their layout runs next
        looper.idle()
        val next = shadowOf(app).nextStartedActivity
        val screen = next?.component ?: next?.let { app.packageManager.resolveActivity(it, 0) }?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) }
        when {
            // the system asks the person for the permissions, who allows them
            next?.action == "android.content.pm.action.REQUEST_PERMISSIONS" ->
                shadowOf(app).grantPermissions(*next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!)
            screen != null -> start(next!!.setComponent(screen))
            activity.isFinishing && screens.size > 1 -> back()
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun popup(): PopupWindow? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    /** The windows in front: a popup, a dialog, then the screen. */
    private fun roots(): List<View> = listOfNotNull(popup()?.contentView?.rootView, dialog()?.window?.decorView, activity.window.decorView)

    private fun root(): View = roots().first()

    /** The part of the view on screen, in its window; null when none is. */
    private fun seen(view: View): Rect? = Rect().takeIf { view.isShown && view.getGlobalVisibleRect(it) && it.top < view.rootView.height }

    private fun views(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList())

    /** The views showing the text, or a field with it as its hint while empty. */
    private fun showing(text: String) = roots().flatMap { views(it) }.filter {
        if (it is TextView) it.text.toString() == text || (it.text.isEmpty() && it.hint?.toString() == text) else it.contentDescription == text
    }

    /** The view on screen showing the text; one that a tap reaches (it or a parent is clickable) comes first. */
    private fun find(text: String): View? {
        val found = showing(text).filter { seen(it) != null }
        return found.firstOrNull { generateSequence(it) { v -> v.parent as? View }.any { v -> v.isClickable } } ?: found.firstOrNull()
    }

    /** The view showing the text, swiped into view first when it lies below the screen, as a person would. */
    private fun reach(text: String): View {
        repeat(10) {
            find(text)?.let { return it }
            val below = showing(text).firstOrNull { IntArray(2).also { at -> it.getLocationInWindow(at) }.let { (x, y) -> x in 0 until it.rootView.width && y >= 0 } }
            val scroller = below?.let { generateSequence(it.parent as? View) { v -> v.parent as? View }.firstOrNull { v -> v.canScrollVertically(1) && seen(v) != null } } ?: scroller()
            if (scroller == null) return@repeat
            swipe(scroller)
            settle()
        }
        error("nothing on screen shows \"$text\"")
    }

    /** The scrolling view in front: of those on screen that can scroll on, the largest. */
    private fun scroller(): View? = views(root()).filter { it.canScrollVertically(1) }.mapNotNull { v -> seen(v)?.let { v to it } }
        .maxByOrNull { (_, rect) -> rect.width() * rect.height() }?.first

    /** A finger's tap at the middle of the view's part on screen, through its window. */
    private fun tap(view: View) {
        val rect = seen(view) ?: Rect(0, 0, view.width, view.height)
        touch(view.rootView, rect.exactCenterX(), listOf(rect.exactCenterY(), rect.exactCenterY()))
    }

    /** A finger's slow swipe up by most of the view's part on screen, held still before it lifts (no fling). */
    private fun swipe(view: View) {
        val rect = seen(view) ?: return
        val from = rect.top + rect.height() * 0.9f
        val to = rect.top + rect.height() * 0.1f
        touch(view.rootView, rect.exactCenterX(), (0..20).map { from + (to - from) * it / 20 } + to)
    }

    /** A finger down at the first y, moved through the others 50 ms apart, and lifted at the last. */
    private fun touch(root: View, x: Float, ys: List<Float>) {
        val down = SystemClock.uptimeMillis()
        ys.forEachIndexed { i, y ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; ys.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50L * i, action, x, y, 0))
        }
    }

    /** The action of the field's keyboard key: its own, or Next/Done as the keyboard picks for a single line. */
    private fun action(field: EditText): Int = (field.imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != EditorInfo.IME_ACTION_UNSPECIFIED }
        ?: if (field.focusSearch(View.FOCUS_FORWARD) is EditText) EditorInfo.IME_ACTION_NEXT else EditorInfo.IME_ACTION_DONE

    /** The device reports a position, and its geocoder gives the address for it. */
    private fun locate(address: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PhoneGeocoder.address = address
        location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 23.13
            longitude = 113.26
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** The phone's geocoder: every position is at the address that `--location` gave. */
    @Implements(Geocoder::class)
    class PhoneGeocoder {
        companion object {
            var address: String? = null
        }

        /**
         * Unlike Android's Geocoder, which throws IllegalArgumentException for a latitude outside
         * -90..90 or a longitude outside -180..180, this shadow checks neither. It also ignores
         * max and looks nothing up: it gives one address, or none before `--location` has set one.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> =
            listOfNotNull(address?.let { line -> Address(java.util.Locale.CHINA).apply {
                setAddressLine(0, line)
                setLatitude(latitude)
                setLongitude(longitude)
            } })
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

    /** Draws the screen as Android would show it: the screen in front, and a dialog and a popup over it. */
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
            canvas.setMatrix(null)
        }
        popup()?.contentView?.rootView?.let {
            val params = it.layoutParams as WindowManager.LayoutParams
            val at = Rect()
            Gravity.apply(params.gravity, it.width, it.height, Rect(0, 0, decor.width, decor.height), params.x, params.y, at)
            canvas.translate(at.left.toFloat(), at.top.toFloat())
            it.draw(canvas)
        }
        return bitmap
    }
}
