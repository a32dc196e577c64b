/*
 * Drives the app in a landscape television configuration by sending d-pad and media keys through
 * app.key, then checks where focus ended up. Focus is read from the Languages or Lessons view
 * model's selectedView, from the selected flag of list rows, and from isSelected on single views.
 * The screen reached is read from app.screen. Each test starts from languages() or lessons(), and
 * each press moves on from wherever the previous one left focus, so the order of the keys matters.
 */
package com.draleria.draleria

import android.content.Intent
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
import android.view.KeyEvent.KEYCODE_MENU
import android.widget.ImageView
import android.widget.TextView
import com.draleria.draleria.ui.languages.view.LanguagesSelectableView
import com.draleria.draleria.ui.languages.view.list.CourseItem
import com.draleria.draleria.ui.languages.view.list.LanguageItem
import com.draleria.draleria.ui.lessons.view.LessonSelectableView
import com.draleria.draleria.ui.lessons.view.list.LessonItem
import com.draleria.draleria.utils.MyVideoView
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVideoView
import stubs.StubServers

/** The jobs of the TV remote (d-pad), on a television's landscape screen. */
@Config(qualifiers = "+w960dp-h540dp-land-television")
class TvJobsTest : AppTest() {

    @Test
    fun `the d-pad moves between languages, courses and description, and centre selects`() {
        languages()
        val model = languagesFragment.viewModel
        app.key(KEYCODE_DPAD_DOWN)
        assertEquals(LanguagesSelectableView.LanguageList, model.selectedView.value)
        app.key(KEYCODE_DPAD_RIGHT)
        // Only the first three rows are compared, so the check holds however many languages
        // follow; after one right, the third row is the selected one.
        assertEquals(listOf(false, false, true), rows(R.id.languageList).take(3).map { (it as LanguageItem).selected })
        app.key(KEYCODE_DPAD_DOWN)
        assertEquals(LanguagesSelectableView.CourseList, model.selectedView.value)
        assertEquals(listOf(true), rows(R.id.courseList).map { (it as CourseItem).selected })
        // Centre on the selected course fills courseDetails with the English description before
        // the description itself takes focus.
        app.key(KEYCODE_DPAD_CENTER)
        assertEquals(listOf(ENGLISH_DESCRIPTION), texts("courseDetails"))
        app.key(KEYCODE_DPAD_RIGHT)
        assertEquals(LanguagesSelectableView.Description, model.selectedView.value)
        assertTrue(view<TextView>(R.id.courseDetails).isSelected)
        app.key(KEYCODE_DPAD_CENTER)
        assertEquals("Lessons", app.screen)
    }

    @Test
    fun `the d-pad moves focus on Lessons, media keys play and pause, and menu goes back`() {
        lessons()
        val model = lessonsFragment.viewModel
        // From the focus Lessons opens with, up reaches Back, and each right then moves one step
        // along Videos, Pdfs and FullScreen.
        app.key(KEYCODE_DPAD_UP)
        assertEquals(LessonSelectableView.Back, model.selectedView.value)
        assertTrue(view<ImageView>(R.id.back).isSelected)
        app.key(KEYCODE_DPAD_RIGHT)
        assertEquals(LessonSelectableView.Videos, model.selectedView.value)
        app.key(KEYCODE_DPAD_RIGHT)
        assertEquals(LessonSelectableView.Pdfs, model.selectedView.value)
        app.key(KEYCODE_DPAD_CENTER)
        assertEquals(listOf("English Workbook"), texts("text"))
        app.key(KEYCODE_DPAD_RIGHT)
        assertEquals(LessonSelectableView.FullScreen, model.selectedView.value)
        assertTrue(view<ImageView>(R.id.fullscreen).isSelected)
        app.key(KEYCODE_DPAD_DOWN)
        assertEquals(LessonSelectableView.SeekBar, model.selectedView.value)
        app.key(KEYCODE_DPAD_DOWN)
        assertEquals(LessonSelectableView.Play, model.selectedView.value)

        val video = shadowOf(view<MyVideoView>(R.id.vimeoPlayer))
        // The state is read before the key, so the test holds whichever state the player starts
        // in: the key must turn START into PAUSE and any other state into START.
        val state = video.currentVideoState
        app.key(KEYCODE_MEDIA_PLAY_PAUSE)
        assertEquals(if (state == ShadowVideoView.START) ShadowVideoView.PAUSE else ShadowVideoView.START, video.currentVideoState)
        app.key(KEYCODE_MENU)
        assertEquals("Languages", app.screen)
    }

    @Test
    fun `on Languages the d-pad stops at the first language and leaves the courses from the first one`() {
        languages()
        app.key(KEYCODE_DPAD_DOWN)
        // Two lefts still leave the first language selected, so left stops at the first row rather
        // than wrapping to the last.
        app.key(KEYCODE_DPAD_LEFT)
        app.key(KEYCODE_DPAD_LEFT)
        assertEquals(listOf(true, false), rows(R.id.languageList).take(2).map { (it as LanguageItem).selected })
        app.key(KEYCODE_DPAD_DOWN)
        // Up from the first course hands focus back to LanguageList and clears the course row's
        // selection.
        app.key(KEYCODE_DPAD_UP)
        assertEquals(LanguagesSelectableView.LanguageList, languagesFragment.viewModel.selectedView.value)
        assertEquals(listOf(false), rows(R.id.courseList).map { (it as CourseItem).selected })
    }

    @Test
    fun `on Languages centre on a language with no courses does nothing`() {
        // The flag is set before languages() so that it is already in force while the Languages
        // screen loads.
        StubServers.backend.failing = true
        languages()
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_CENTER)
        assertEquals("Languages", app.screen)
    }

    @Test
    fun `on Lessons the d-pad walks the lists, stops at their last row, leaves them from the first, and centre opens a PDF`() {
        lessons()
        app.key(KEYCODE_DPAD_UP)
        app.key(KEYCODE_DPAD_RIGHT)
        // The first down enters the lesson list on its first row and the second moves to the
        // second row, as the next assertion shows.
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_DOWN)
        assertEquals(listOf(false, true, false), rows(R.id.lessons).map { (it as LessonItem).selected })
        // Two more downs and then one up land on the second row again, so down stops at the third
        // and last row.
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_UP)
        assertEquals(listOf(false, true, false), rows(R.id.lessons).map { (it as LessonItem).selected })
        // Up from the first row leaves the list for Videos and clears the selection of every row.
        app.key(KEYCODE_DPAD_UP)
        app.key(KEYCODE_DPAD_UP)
        assertEquals(LessonSelectableView.Videos, lessonsFragment.viewModel.selectedView.value)
        assertEquals(listOf(false, false, false), rows(R.id.lessons).map { (it as LessonItem).selected })

        // Right moves to Pdfs and centre opens its list; centre on the row reached by two downs
        // must load workbook.pdf from the activity's files folder.
        app.key(KEYCODE_DPAD_RIGHT)
        app.key(KEYCODE_DPAD_CENTER)
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_DOWN)
        app.key(KEYCODE_DPAD_CENTER)
        assertEquals(File(app.activity.filesDir, "workbook.pdf"), view<PDFView>(R.id.pdfView).loadedFile)
    }

    @Test
    fun `on a TV the purchase dialog's Contact us opens an e-mail chooser`() {
        lessons()
        app.tap("lesson_name", 2)
        app.tap("Contact us")
        // The started intent is a chooser whose EXTRA_INTENT holds the mailto intent addressed to
        // SUPPORT_EMAIL.
        val chooser = app.startedIntent()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:$SUPPORT_EMAIL", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString())
    }
}
