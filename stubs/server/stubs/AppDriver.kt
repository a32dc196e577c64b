// The host's part of starting the app, shared by the start (Start.kt) and the tests: under Robolectric it
// starts the replacement servers, launches the real App and MainActivity, runs the main looper against
// the app's clock and acts on the screen as a user would (tap, key, back, rotate, screenshot).
package stubs

import android.app.Dialog
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewRootImpl
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.draleria.draleria.R
import com.draleria.draleria.ui.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVideoView

class AppDriver {
    init {
        StubServers.start()
        // The device's kind (phone, television) as its UiModeManager reports it, from the qualifiers.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(UiModeManager::class.java))
            .setCurrentModeType(app.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK)
    }

    private val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    private val connected = connectivity.activeNetworkInfo

    var controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    init {
        settle()
    }

    /** Runs what is due on the main looper until the app and its background work have been quiet a while. */
    private fun quiet(quietMillis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var quietSince = System.currentTimeMillis()
        val end = quietSince + 10_000
        while (System.currentTimeMillis() < end) {
            if (!looper.isIdle) {
                looper.idle()
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return
            } else {
                Thread.sleep(10)
            }
        }
    }

    /** Lets the app answer what was done, and its animations (list changes) run out, as while a user looks. */
    fun settle() {
        quiet(200)
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
        quiet(200)
    }

    /**
     * Lets [seconds] pass on the app's clock, in steps, with its background work answered on the way;
     * the wall clock is kept in step, since some of the app's timing reads it (Date).
     */
    fun wait(seconds: Double) {
        val start = System.currentTimeMillis()
        repeat((seconds * 10).toInt()) { step ->
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            quiet(20)
            Thread.sleep((start + (step + 1) * 100L - System.currentTimeMillis()).coerceAtLeast(0))
        }
        quiet(200)
    }

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The window a user sees on top: a showing dialog, else the activity. */
    val top: View get() = dialog?.window?.decorView ?: activity.window.decorView

    val fragment: Fragment?
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
            ?.childFragmentManager?.fragments?.firstOrNull()

    val screen: String
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
            ?.navController?.currentDestination?.label?.toString() ?: "none"

    fun idName(view: View): String =
        if (view.id == View.NO_ID) "" else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            ""
        }

    /** Shown views, in drawing order, of the top window. */
    fun shownViews(root: View = top): List<View> {
        val out = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun label(view: View): String? = when {
        view is TextView && !view.text.isNullOrEmpty() -> view.text.toString()
        view is ImageView && !view.contentDescription.isNullOrEmpty() -> "[${view.contentDescription}]"
        else -> null
    }

    /** The views whose id name, text or description is [name]. */
    fun find(name: String): List<View> = shownViews().filter {
        idName(it) == name || (it is TextView && it.text?.toString() == name) || it.contentDescription?.toString() == name
    }

    /** The view itself or its nearest parent that takes clicks. */
    private fun clickable(view: View): View? =
        if (view.isClickable) view else (view.parent as? View)?.let { clickable(it) }

    /** Clicks the [index]-th view named [name] (0-based) that takes clicks itself or through a parent. */
    fun tap(name: String, index: Int = 0) {
        val found = find(name).mapNotNull { clickable(it) }
        require(index < found.size) { "no view '$name' #${index + 1} to tap (${found.size} found)" }
        found[index].performClick()
        settle()
    }

    /** A key press first leaves touch mode, as a device's view root does for it (a television has no touch screen). */
    fun key(code: Int) {
        ViewRootImpl::class.java.getDeclaredMethod("ensureTouchMode", Boolean::class.java)
            .apply { isAccessible = true }.invoke(activity.window.decorView.viewRootImpl, false)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        settle()
    }

    fun back() {
        activity.onBackPressed()
        settle()
    }

    /** The lessons' video view, while the screen shows one. */
    val video: ShadowVideoView? get() = activity.findViewById<VideoView>(R.id.vimeoPlayer)?.let { shadowOf(it) }

    /** The player reports that its video ended, through the listener the app set, as a device's player does. */
    fun end() {
        video?.onCompletionListener?.onCompletion(null)
        settle()
    }

    /** Switches the device's connection off or back on. */
    fun network(on: Boolean) {
        shadowOf(connectivity).setDefaultNetworkActive(on)
        shadowOf(connectivity).setActiveNetworkInfo(if (on) connected else null)
        settle()
    }

    /** Turns the device; the activity is recreated with its saved state, as Android does. */
    fun rotate() {
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        RuntimeEnvironment.setQualifiers(if (landscape) "+port" else "+land")
        controller = controller.recreate()
        settle()
    }

    fun shot(file: File) {
        val view = top
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The next activity the app started (a chooser, an e-mail), or null. */
    fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** What the screen shows: the destination or dialog, and each shown text with its view id. */
    fun describe(): String {
        val lines = mutableListOf("screen: $screen" + (dialog?.let { " + dialog ${it.javaClass.simpleName}" } ?: ""))
        if (activity.isFinishing) lines.add("activity finished")
        shownViews().forEach { view -> label(view)?.let { lines.add("  ${idName(view).ifEmpty { "-" }}: ${it.replace("\n", " / ")}") } }
        video?.takeIf { it.videoPath != null }?.let {
            val playing = it.currentVideoState == ShadowVideoView.START || it.currentVideoState == ShadowVideoView.RESUME
            lines.add("video: ${it.videoPath} ${if (playing) "playing" else "paused"}")
        }
        return lines.joinToString("\n")
    }

    fun describe(intent: Intent): String {
        val inner = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        return "started: ${intent.action} \"${intent.getCharSequenceExtra(Intent.EXTRA_TITLE) ?: ""}\"" +
            (inner?.let { " -> ${it.action} ${it.data ?: ""} ${it.getStringExtra(Intent.EXTRA_TEXT) ?: ""}".trimEnd() } ?: "")
    }

    companion object {
        fun keyCode(name: String): Int = KeyEvent.keyCodeFromString(if (name.startsWith("KEYCODE_")) name else "KEYCODE_$name")
            .also { require(it != KeyEvent.KEYCODE_UNKNOWN) { "unknown key $name" } }
    }
}
