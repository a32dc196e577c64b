/*
 * Robolectric unit tests of the rules beneath the screens: finding a Languages entry by value, how
 * PrefsImpl stores lists and flags, and how LanguagesViewModel splits a course response into
 * videos and PDFs. Each test builds its objects straight from the Robolectric application, with no
 * app driver or server setup.
 */
package com.draleria.draleria

import com.draleria.draleria.network.backend.requests.GetCourseRequest
import com.draleria.draleria.network.backend.requests.GetCourseRequest.DigitalProductItemList
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.persistence.prefs.LocalCourse
import com.draleria.draleria.persistence.prefs.LocalLanguage
import com.draleria.draleria.persistence.prefs.LocalPdf
import com.draleria.draleria.persistence.prefs.LocalVideo
import com.draleria.draleria.persistence.prefs.PrefsImpl
import com.draleria.draleria.ui.languages.viewmodel.LanguagesViewModel
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * Cast to App, so the runner must be using the app's own App class.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = PrefsImpl(app)

    @Test
    fun `languages are found by value, past the missing 10, and an unknown value falls back to Hebrew`() {
        assertEquals(Languages.JAPANESE, Languages.getByValue("8"))
        assertEquals(Languages.ARABIC, Languages.getByValue("11"))
        // 8 gives JAPANESE and 11 gives ARABIC; no language has 10, so that lookup falls back to
        // HEBREW.
        assertEquals(Languages.HEBREW, Languages.getByValue("10"))
    }

    @Test
    fun `prefs keep what is saved and read missing or malformed lists as empty`() {
        assertEquals(emptyList<LocalLanguage>(), prefs.languageList())
        prefs.languageCourses("1", listOf(LocalCourse("32", "English", "icon", "ENG-101")))
        assertEquals(listOf(LocalCourse("32", "English", "icon", "ENG-101")), prefs.languageCourses("1"))
        // Lists are kept per id, so the courses saved under 1 do not show under 2, which reads as
        // empty.
        assertEquals(emptyList<LocalCourse>(), prefs.languageCourses("2"))
        prefs.coursePdfs("32", listOf(LocalPdf("1", "Workbook", "url")))
        assertEquals(listOf(LocalPdf("1", "Workbook", "url")), prefs.coursePdfs("32"))
        assertEquals(emptyList<LocalVideo>(), prefs.courseVideos("32"))
        // Writes straight to the key videoList32 in the default shared preferences, so a value
        // that is not JSON must read as an empty list.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("videoList32", "not json").commit()
        assertEquals(emptyList<LocalVideo>(), prefs.courseVideos("32"))
        assertEquals(null, prefs.course("32"))
        prefs.course("32", null)
        // course reads null when never set, but saving null makes it read back as an empty string.
        assertEquals("", prefs.course("32"))
        assertFalse(prefs.isCourseBought("course_32"))
        prefs.courseBought("course_32")
        assertTrue(prefs.isCourseBought("course_32"))
    }

    @Test
    fun `a course's videos are its complete vimeo items and its PDFs are named by chapter`() {
        val model = LanguagesViewModel(prefs, BillingProvider(app, prefs))
        // Builds one product item in which only id 1 is free.
        fun item(id: Int, type: String, url: String, name: String? = "Lesson $id") =
            DigitalProductItemList(ItemID = id, Name = name, ChapterName = "Chapter $id", Description = "About $id", Url_Current = url, FileType = type, IsFree = id == 1)
        val response = GetCourseRequest.Response(DigitalProductItemList = listOf(
            item(1, "vimeo", "https://Vimeo.com/1"),
            item(2, "vimeo", "https://video.example/2"),
            item(3, "vimeo", "https://vimeo.com/3", name = null),
            item(4, "pdf", "http://backend.example/files/4.pdf"),
            item(5, "video", "https://vimeo.com/5")
        ))
        // Only item 1 becomes a video: 2 is not on a vimeo host, 3 has no name, 5 has type video,
        // and the host match ignores case, as Vimeo.com shows.
        assertEquals(listOf(LocalVideo("1", "Lesson 1", "https://Vimeo.com/1", "About 1", true)), model.getVideosFromResponse(response))
        // Only the pdf item becomes a LocalPdf, and it takes its chapter name rather than its item
        // name.
        assertEquals(listOf(LocalPdf("4", "Chapter 4", "http://backend.example/files/4.pdf")), model.getPdfsFromResponse(response))
        // A response with no item list gives no videos.
        assertEquals(emptyList<LocalVideo>(), model.getVideosFromResponse(GetCourseRequest.Response()))
    }
}
