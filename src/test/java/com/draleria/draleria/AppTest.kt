package com.draleria.draleria

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.draleria.draleria.persistence.prefs.PrefsImpl
import com.draleria.draleria.ui.languages.view.LanguagesFragment
import com.draleria.draleria.ui.lessons.view.LessonsFragment
import hotchemi.android.rate.AppRate
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.AppDriver
import stubs.StubServers

/** Runs the app as the start does (stubs.AppDriver, with the replacement servers) and reaches its screens as a user. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    lateinit var app: AppDriver

    val prefs get() = PrefsImpl(RuntimeEnvironment.getApplication())
    val languagesFragment get() = app.fragment as LanguagesFragment
    val lessonsFragment get() = app.fragment as LessonsFragment

    /** Each test is a fresh process: AppRate keeps the first context it is given in a static field. */
    @Before
    fun newProcess() {
        AppRate::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetStubs() {
        StubServers.backend.failing = false
        BillingClient.resetForTest()
    }

    fun launch(qualifiers: String = ""): AppDriver {
        if (qualifiers.isNotEmpty()) RuntimeEnvironment.setQualifiers(qualifiers)
        app = AppDriver()
        return app
    }

    /** Past the splash, on the Languages screen. */
    fun languages(qualifiers: String = "") = launch(qualifiers).apply { wait(5.0) }

    /** On the Lessons screen of the device language's course (English for Beginners), through its description. */
    fun lessons(qualifiers: String = "") = languages(qualifiers).apply {
        tap("language_name")
        tap(if (languagesFragment.isLandscape()) "courseDetails" else "content")
    }

    fun texts(name: String) = app.find(name).filterIsInstance<TextView>().map { it.text.toString() }

    fun string(id: Int) = app.activity.getString(id)

    fun <T : View> view(id: Int): T = app.activity.findViewById(id)

    fun rows(id: Int) = (view<RecyclerView>(id).adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList

    companion object {
        const val ENGLISH_DESCRIPTION = "Start speaking English: introductions, daily life and simple tenses."
        fun videoLink(videoId: Int) = "https://player.vimeo.example/$videoId/720.mp4"
    }
}
