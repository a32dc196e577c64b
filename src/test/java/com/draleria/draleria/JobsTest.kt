/*
 * End-to-end Robolectric tests that drive the whole app through AppTest's driver. Each test
 * launches from a clean start, moves through Splash, Languages and Lessons by tapping named views,
 * and checks screens, texts, saved prefs, the video view's path and purchases. Failures are forced
 * by setting StubServers.backend.failing, which AppTest resets after each test together with the
 * billing client. Many steps call app.wait or app.settle so delayed work finishes before the
 * asserts.
 */
package com.draleria.draleria

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.draleria.draleria.ui.languages.view.list.CourseItem
import com.draleria.draleria.ui.lessons.view.list.LessonItem
import com.draleria.draleria.utils.MyVideoView
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import stubs.StubServers

/** One test a job of the phone app (../shared/PROJECT.md), through the app's own start. */
class JobsTest : AppTest() {

    /**
     * A getter, so the view is looked up again on each use and follows a rotation or a screen
     * change.
     */
    private val videoView get() = view<MyVideoView>(R.id.vimeoPlayer)
    /**
     * Every row is cast to LessonItem; a row of any other type fails the test with a
     * ClassCastException.
     */
    private val lessonRows get() = rows(R.id.lessons).map { it as LessonItem }

    @Test
    fun `start builds the graph, shows the splash version and loads the store's products`() {
        launch()
        assertEquals("Splash", app.screen)
        assertEquals(listOf("64.04.141-learnport"), texts("version"))
        // single fails the test if the product list has no course_32 or has it twice, and !! fails
        // it if no product list has loaded yet.
        assertEquals("$5.99", app.activity.billingProvider.skuDetailsList!!.single { it.sku == "course_32" }.price)
    }

    @Test
    fun `splash saves the languages and their courses and opens Languages after 4 s`() {
        launch()
        // Waiting 3 s and then 1.5 s brackets the 4 s splash delay: still Splash at 3 s, Languages
        // by 4.5 s.
        app.wait(3.0)
        assertEquals("Splash", app.screen)
        app.wait(1.5)
        assertEquals("Languages", app.screen)
        assertEquals(USED_LANGUAGES, prefs.languageList().map { it.lang })
        assertEquals(R.drawable.israel, prefs.languageList().first().imageResource)
        // Language 0 is Hebrew, whose saved courses must be 9 and 175 in this order.
        assertEquals(listOf("9" to "HEB-101", "175" to "HEB-175"), prefs.languageCourses("0").map { it.id to it.catalogNum })
    }

    @Test
    fun `a failed catalogue request is skipped and Languages still opens`() {
        // Set before launch, so the splash's catalogue request fails, and Languages opens with no
        // course rows.
        StubServers.backend.failing = true
        launch()
        app.wait(5.0)
        assertEquals("Languages", app.screen)
        assertTrue(app.find("language_name").isEmpty())
    }

    @Test
    fun `Languages starts on the device language with its welcome text and courses`() {
        // With no qualifiers the device language is English, so one ENG-101 course shows, and with
        // nothing bought the trophy is INVISIBLE.
        languages()
        assertEquals(listOf(string(R.string.WELCOME_TEXT_TV)), texts("courseDetails"))
        assertEquals(listOf("ENG-101"), texts("language_id"))
        assertEquals(listOf("English for Beginners"), texts("language_name"))
        assertEquals(View.INVISIBLE, view<ImageView>(R.id.trophy).visibility)
    }

    @Test
    fun `tapping a flag or letting the carousel snap shows that language's courses`() {
        languages()
        val list = view<RecyclerView>(R.id.languageList)
        // Adapter position 2 of the flag carousel is German here, so its welcome text and GER-101
        // replace English.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        app.settle()
        assertEquals(listOf(string(R.string.WELCOME_TEXT_TV_DE)), texts("courseDetails"))
        assertEquals(listOf("GER-101"), texts("language_id"))

        list.smoothScrollToPosition(5)
        app.wait(2.0)
        // The scroll does not fix where the snap lands, so the expected courses come from whatever
        // position the snap helper picked, mapped through USED_LANGUAGES.
        val snapped = list.getChildAdapterPosition(languagesFragment.languageSnapHelper.findSnapView(list.layoutManager)!!)
        assertEquals(prefs.languageCourses(USED_LANGUAGES[snapped].value).map { it.catalogNum }, texts("language_id"))
    }

    @Test
    fun `tapping a course shows its description under it, tapping another open one closes it, and a second tap opens the lessons`() {
        // +iw makes Hebrew the device language, so row 0 is course 9 and row 1 is course 175.
        languages("+iw")
        app.tap("language_name", 0)
        assertEquals(listOf("Learn the Hebrew alphabet and your first everyday words."), texts("content"))
        // Opening course 9's description also saves its one PDF and its three videos.
        assertEquals(listOf("Hebrew Workbook"), prefs.coursePdfs("9").map { it.name })
        assertEquals(3, prefs.courseVideos("9").size)
        app.tap("language_name", 1)
        app.tap("language_name", 0)
        // After these three taps only course 175's description is shown.
        assertEquals(listOf("Speak Hebrew in everyday situations: cafes, streets and shops."), texts("content"))
        app.tap("language_name", 0)
        // Two more taps on row 0 end on the Lessons screen.
        app.tap("language_name", 0)
        assertEquals("Lessons", app.screen)
    }

    @Test
    fun `in landscape the description shows beside the courses and a second tap opens the lessons`() {
        // +land uses the landscape layout, where flag 2 must be on screen and a description goes
        // to courseDetails, leaving content empty.
        languages("+land")
        val flag = view<RecyclerView>(R.id.languageList).findViewHolderForAdapterPosition(2)!!.itemView
        assertTrue(flag.getGlobalVisibleRect(Rect()))
        app.tap("language_name")
        assertEquals(listOf(ENGLISH_DESCRIPTION), texts("courseDetails"))
        assertTrue(texts("content").isEmpty())
        app.tap("language_name")
        assertEquals("Lessons", app.screen)
    }

    @Test
    fun `in landscape a tap on another cached course shows its description even when its refresh fails`() {
        languages("+iw-land")
        app.tap("language_name", 0)
        app.tap("language_name", 1)
        StubServers.backend.failing = true
        // Both Hebrew courses were opened before the backend fails, so this tap still finds course
        // 9's description from the earlier load.
        app.tap("language_name", 0)
        assertEquals(listOf("Learn the Hebrew alphabet and your first everyday words."), texts("courseDetails"))
    }

    @Test
    fun `a failed course request only hides the spinner, and the next course still opens`() {
        languages("+iw")
        StubServers.backend.failing = true
        app.tap("language_name", 0)
        // The failed request only hides the spinner: no description, still on Languages.
        assertEquals(View.GONE, view<ProgressBar>(R.id.spinner).visibility)
        assertTrue(texts("content").isEmpty())
        assertEquals("Languages", app.screen)
        StubServers.backend.failing = false
        // Turning failure off again lets row 1 load normally, so a failure leaves nothing that
        // blocks later requests.
        app.tap("language_name", 1)
        assertEquals(listOf("Speak Hebrew in everyday situations: cafes, streets and shops."), texts("content"))
    }

    @Test
    fun `tapping the description opens the course's lessons`() {
        lessons()
        assertEquals("Lessons", app.screen)
        // The toolbar holds the course name and the current lesson's name on two lines.
        assertEquals("English for Beginners\nLesson 1: Introductions", texts("toolbar").single())
    }

    @Test
    fun `with no connection a dialog shows instead of the lessons`() {
        languages()
        app.tap("language_name")
        // The network goes off after the course opens but before the description tap, so
        // navigation is refused and the no-internet text shows.
        app.network(false)
        app.tap("content")
        assertEquals("Languages", app.screen)
        assertEquals(listOf(string(R.string.NO_INTERNET_TEXT)), app.find(string(R.string.NO_INTERNET_TEXT)).map { (it as TextView).text.toString() })
    }

    @Test
    fun `share opens a chooser with the share text`() {
        languages()
        app.tap("shareButton")
        val chooser = app.startedIntent()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's EXTRA_INTENT carries the share message as EXTRA_TEXT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(string(R.string.SHARE_APP_MESSAGE_TEXT), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun `back on Lessons returns to Languages and back on Languages closes the app`() {
        lessons()
        app.back()
        assertEquals("Languages", app.screen)
        assertFalse(app.activity.isFinishing)
        app.back()
        // Back on Languages finishes the activity instead of returning to Splash.
        assertTrue(app.activity.isFinishing)
    }

    @Test
    fun `Lessons shows the course, its lessons with locks, and loads the first lesson's second link`() {
        lessons()
        assertEquals(listOf("Lesson 1: Introductions", "Lesson 2: Daily Routine", "Lesson 3: Past Tense"), texts("lesson_name"))
        // Only the first two lessons are free, and the opening video is the first lesson's link
        // built by videoLink.
        assertEquals(listOf(true, true, false), lessonRows.map { it.free })
        assertEquals(videoLink(300032001), shadowOf(videoView).videoPath)
        assertTrue(view<ImageView>(R.id.course_image).drawable != null)
    }

    @Test
    fun `a course with no lessons goes back to Languages`() {
        languages()
        // Goes straight to course 175 with an empty url and image; with no lessons for it, the
        // Lessons screen returns to Languages.
        languagesFragment.navigateToLessons("175", "Hebrew Conversation", "", true, "")
        app.settle()
        assertEquals("Languages", app.screen)
    }

    @Test
    fun `tapping a free lesson plays it, and at its end the next one plays`() {
        lessons()
        app.tap("lesson_name", 1)
        assertEquals(videoLink(300032002), shadowOf(videoView).videoPath)
        assertEquals("English for Beginners\nLesson 2: Daily Routine", texts("toolbar").single())
        // Only the tapped lesson's row is marked playing.
        assertEquals(listOf(false, true, false), lessonRows.map { it.playing })

        app.tap("lesson_name", 0)
        assertEquals(videoLink(300032001), shadowOf(videoView).videoPath)
        // When lesson 1 finishes, playback moves on to lesson 2 and its row becomes the playing
        // one.
        app.end()
        assertEquals(videoLink(300032002), shadowOf(videoView).videoPath)
        assertEquals(listOf(false, true, false), lessonRows.map { it.playing })
    }

    @Test
    fun `after the last lesson ends nothing more plays`() {
        languages()
        // Marking course_32 bought before opening it unlocks lesson 3, the last one.
        prefs.courseBought("course_32")
        app.tap("language_name")
        app.tap("content")
        app.tap("lesson_name", 2)
        assertEquals(videoLink(300032003), shadowOf(videoView).videoPath)
        app.end()
        assertEquals(videoLink(300032003), shadowOf(videoView).videoPath)
        // At the end of the last lesson nothing follows: the path stays, playing turns false and
        // no dialog opens.
        assertFalse(lessonsFragment.viewModel.playing.value!!)
        assertNull(app.dialog)
    }

    @Test
    fun `a locked lesson opens the purchase dialog, whose Pay buys nothing here and No thanks closes`() {
        lessons()
        app.tap("lesson_name", 2)
        assertEquals(listOf("English for Beginners"), texts("titleText"))
        assertEquals(listOf("$5.99"), texts("priceText"))
        assertEquals(listOf("Unlocks every lesson of English for Beginners."), texts("description_text"))
        // contact_us is not among the dialog's visible views.
        assertTrue(app.find("contact_us").isEmpty())
        app.tap("Pay")
        app.wait(1.5)
        assertNull(app.dialog)
        // With no purchase recorded in the billing client, Pay closes the dialog within 1.5 s but
        // leaves course_32 unbought and lesson 3 locked.
        assertFalse(prefs.isCourseBought("course_32"))
        assertEquals(listOf(true, true, false), lessonRows.map { it.free })

        app.tap("lesson_name", 2)
        app.tap("No thanks")
        assertNull(app.dialog)
    }

    @Test
    fun `a PDF is listed, downloaded into the app's files and shown, and closing goes back step by step`() {
        lessons()
        app.tap("PDF")
        assertEquals(listOf("English Workbook"), texts("text"))
        app.tap("text")
        val file = File(app.activity.filesDir, "workbook.pdf")
        // Tapping the row downloads the PDF to filesDir/workbook.pdf, whose content must begin
        // with the %PDF- header.
        assertTrue(file.readText().startsWith("%PDF-"))
        assertEquals(file, view<PDFView>(R.id.pdfView).loadedFile)
        assertTrue(view<PDFView>(R.id.pdfView).isShown)
        // The first close_pdf returns to the PDF list and the second returns to the lessons list.
        app.tap("close_pdf")
        assertEquals(listOf("English Workbook"), texts("text"))
        app.tap("close_pdf")
        assertTrue(view<RecyclerView>(R.id.lessons).isShown)
    }

    @Test
    fun `video controls play and pause, count down, hide when idle, and full screen fills the window`() {
        lessons()
        app.tap("video_play_pause")
        assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).currentVideoState)
        app.tap("video_play_pause")
        assertEquals(ShadowVideoView.START, shadowOf(videoView).currentVideoState)
        // 125 000 ms is 2 min 5 s, which shows as 02:05 remaining when nothing has played yet.
        view<SeekBar>(R.id.video_seekbar).max = 125_000
        app.wait(1.0)
        assertEquals(listOf("02:05"), texts("video_remaining_time"))

        val root = lessonsFragment.requireView()
        val height = videoView.height
        app.tap("fullscreen")
        // Full screen sizes the video to the fragment's root view; videos_button brings back the
        // earlier height.
        assertEquals(root.width to root.height, videoView.width to videoView.height)
        app.tap("videos_button")
        assertEquals(height, videoView.height)
        // After 10.5 s with no input the play and pause control is hidden.
        app.wait(10.5)
        assertTrue(app.find("video_play_pause").isEmpty())
    }

    @Test
    fun `a purchase from the store unlocks the lessons and shows the trophy, and is restored on resume`() {
        lessons()
        // The billing client now reports course_32 as bought, so Pay completes, saves it and
        // unlocks every lesson; back to Languages then shows the trophy.
        BillingClient.recordPurchaseForTest("course_32")
        app.tap("lesson_name", 2)
        app.tap("Pay")
        app.wait(1.5)
        assertTrue(prefs.isCourseBought("course_32"))
        assertEquals(listOf(true, true, true), lessonRows.map { it.free })
        app.back()
        assertEquals(View.VISIBLE, view<ImageView>(R.id.trophy).visibility)

        BillingClient.resetForTest()
        BillingClient.recordPurchaseForTest("course_9")
        // Pausing and resuming starts the restore of course_9, which finishes asynchronously, so
        // the test polls prefs every 100 ms for up to 10 s.
        app.controller.pause().resume()
        val end = System.currentTimeMillis() + 10_000
        while (!prefs.isCourseBought("course_9") && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue(prefs.isCourseBought("course_9"))
    }

    @Test
    fun `rate-us shows after 2 days and 2 launches, no update is offered and no ad is shown`() {
        // An install date 3 days back and a launch count of 1 make this launch the second, meeting
        // the 2-day, 2-launch rule, so the rate dialog opens at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
            .putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
            .putInt("android_rate_launch_times", 1).commit()
        launch()
        assertTrue(app.dialog != null)
        assertEquals(View.GONE, view<View>(R.id.btn_update).visibility)
        app.dialog!!.dismiss()

        app.wait(5.0)
        app.tap("language_name")
        app.tap("content")
        app.tap("lesson_name", 1)
        app.wait(2.0)
        // Playing a lesson for 2 s shows no ad.
        assertFalse(lessonsFragment.viewModel.adDisplayed.value!!)
    }

    @Test
    fun `rotation keeps the screen, its course and the open PDF`() {
        lessons()
        app.tap("PDF")
        app.tap("text")
        // After rotation the Lessons screen, its course name and the loaded PDF file are all kept.
        app.rotate()
        assertEquals("Lessons", app.screen)
        assertEquals("English for Beginners", (app.find("toolbar").single() as TextView).text.lines().first())
        assertEquals(File(app.activity.filesDir, "workbook.pdf"), view<PDFView>(R.id.pdfView).loadedFile)
    }

    @Test
    fun `courses show in LANG_COURSES_MAP order whatever order they were saved in`() {
        languages()
        // Saves Hebrew's courses in reverse, then selects Hebrew again; the rows still come out 9
        // then 175, so the order follows LANG_COURSES_MAP and not the saved list.
        prefs.languageCourses("0", prefs.languageCourses("0").reversed())
        languagesFragment.viewModel.languageClicked(Languages.HEBREW.value, false)
        app.settle()
        assertEquals(listOf("HEB-101", "HEB-175"), texts("language_id"))
        assertEquals(listOf("9", "175"), rows(R.id.courseList).map { (it as CourseItem).id })
    }
}
