/*
 * Drives a language-and-course browsing screen with key navigation, built from languages and
 * courses cached in prefs and filled in by course requests to the server. init picks a starting
 * language, by a language already chosen or else the device locale, then pushes the full state to
 * the view. Each course click toggles that course's description, shows any cached text at once and
 * fetches fresh text, PDFs and videos into prefs before redrawing. Key presses go to the handler
 * of the area that has focus (selectedView), and every key press ends by pushing the whole state
 * to the view again.
 */
package com.draleria.draleria.ui.languages.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.draleria.draleria.LANG_COURSES_MAP
import com.draleria.draleria.LANG_DISPLAY_MAP
import com.draleria.draleria.Languages
import com.draleria.draleria.USED_LANGUAGES
import com.draleria.draleria.base.BaseViewModel
import com.draleria.draleria.network.ServerRequest
import com.draleria.draleria.network.backend.requests.GetCourseRequest
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.persistence.prefs.LocalLanguage
import com.draleria.draleria.persistence.prefs.LocalPdf
import com.draleria.draleria.persistence.prefs.LocalVideo
import com.draleria.draleria.persistence.prefs.Prefs
import com.draleria.draleria.ui.languages.di.LanguagesContract
import com.draleria.draleria.ui.languages.view.LanguagesSelectableView
import com.draleria.draleria.ui.languages.view.list.CourseItem
import com.draleria.draleria.ui.languages.view.list.LanguageItem
import com.draleria.draleria.utils.extensions.toDirectionAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

class LanguagesViewModel(
    val prefs: Prefs,
    private val billingProvider: BillingProvider
) : BaseViewModel<LanguagesContract.View>() {
    /**
     * Filled by getLanguage on each init; the other methods index into it by position and look up
     * entries by id.
     */
    private lateinit var languages: List<LocalLanguage>
    private var courses: List<CourseItem>? = null
    /**
     * Ids of courses whose description is expanded: at most one in landscape, any number in
     * portrait; only these get their text loaded from prefs.
     */
    private val openedIds = mutableSetOf<String>()
    /**
     * Null means no description is shown; in landscape, closing the open course sets it to an
     * empty string instead, which matches no course id.
     */
    private val lastIdClicked = MutableLiveData<String?>(null)
    /**
     * Holds a language id; it survives resumed(), so a later init selects this language rather
     * than the locale match.
     */
    private var selectedLanguage = MutableLiveData<String?>(null)

    private val selectedLanguagePosition = MutableLiveData<Int?>(null)
    private val selectedCoursePosition = MutableLiveData<Int?>(null)
    private val descriptionPosition = MutableLiveData<Int?>(null)
    /**
     * Which area has focus for key navigation; null means none, and the first key press then
     * focuses the language list.
     */
    val selectedView = MutableLiveData<LanguagesSelectableView?>(null)
    override fun init() {

        // init also runs again from resumed(); getLanguage refreshes languages before anything
        // indexes into it.
        val initLanguage = getLanguage()
        selectedLanguagePosition.value = setSelectedLanguage(initLanguage)
        resendAll()
        // topScrolled indexes languages directly, so an empty list throws here and is only logged.
        try{
            view.smoothScroll(selectedLanguagePosition.value ?: 0)
            topScrolled(selectedLanguagePosition.value ?: 0)
            resetLanguage()
        }catch (e: Exception){
            Log.e(LanguagesViewModel::class.simpleName, e.message, e)
        }
    }

    /**
     * Without a stored choice, matches the Languages value (or 0) from getLanguage against each
     * entry's lang; with one, matches the stored id against lang.value. No match falls back to
     * position 0.
     */
    private fun setSelectedLanguage(initLanguage: Any): Int {
        val index = if (selectedLanguage.value == null) {
            languages.indexOfFirst { it.lang == initLanguage }
        } else {
            languages.indexOfFirst { it.lang.value == selectedLanguage.value }
        }
        val i = if (index == -1) 0 else index
        selectedLanguagePosition.value = i
        return i
    }

    // First used language matching the device locale, or 0 when none matches
    private fun getLanguage(): Any {
        // Returns the first entry of USED_LANGUAGES whose display-map entry contains the device
        // locale's language code.
        var language: Languages? = null
        for (lang in USED_LANGUAGES) {
            languages = prefs.languageList()
            if (LANG_DISPLAY_MAP[lang]?.contains(Locale.getDefault().language) == true) {
                language = lang
                break
            }
        }
        return language ?: 0
    }

    fun resendAll() {
        view.setLanguages(
            languages.mapIndexed { i, language ->
                LanguageItem(
                    language.id,
                    language.imageResource,
                    i == selectedLanguagePosition.value && selectedView.value == LanguagesSelectableView.LanguageList
                )
            }
        )

        // Position is offset by one; with no selection this scrolls to 0.
        view.scroll((selectedLanguagePosition.value ?: -1) + 1)
        sendCoursesToView(selectedCoursePosition.value ?: 0)

        // update description selection
        view.descriptionFocus(selectedView.value == LanguagesSelectableView.Description)
    }

    /**
     * Rebuilds courses from prefs on each call so that open descriptions and billing state are
     * current; a null selected language leaves courses null and the list empty.
     */
    internal fun sendCoursesToView(animateViewPosition: Int) {
        courses = selectedLanguage.value?.let {
            // Hebrew and Arabic are the only languages drawn right-to-left.
            val rtl = selectedLanguage.value == Languages.HEBREW.value || selectedLanguage.value == Languages.ARABIC.value
            getCoursesFromPrefs(it, rtl)
        }
        val newCourses = mutableListOf<CourseItem>()
        val descriptionsLoaded = addOpenCourseDescriptions(courses, newCourses)

        // An open course without text yet leaves the view as it is (spinner included) until a
        // response or error arrives.
        if (!descriptionsLoaded) {
            return
        }
        view.setCourses(newCourses, animateViewPosition)

        // show the description of the last clicked course
        val lastId = lastIdClicked.value
        // An empty-string id matches nothing, so neither setDescription nor setNoDescription is
        // called in that case.
        if (lastId != null) {
            val lastClickedCourse = courses?.firstOrNull { it.id == lastId }
            if (lastClickedCourse != null) {
                view.setDescription(
                    lastClickedCourse.content?:"",
                    lastClickedCourse.name,
                    lastClickedCourse.imageUrl,
                    lastClickedCourse.rtl,
                    lastClickedCourse.id
                )
            }
        } else {
            view.setNoDescription()
        }
        view.disableSpinner()
    }

    /**
     * Copies courses into newCourses and, in portrait only, inserts after each open course a
     * second item carrying its description text. Returns false as soon as an open course has blank
     * content, leaving newCourses partly filled.
     */
    private fun addOpenCourseDescriptions(
        courses: List<CourseItem>?,
        newCourses: MutableList<CourseItem>,
    ): Boolean {
        courses?.forEachIndexed { i, course ->
            newCourses.add(course)
            // selectedCoursePosition indexes courses, not newCourses, so inserted description rows
            // do not shift the highlight.
            course.selected = i == selectedCoursePosition.value && selectedView.value == LanguagesSelectableView.CourseList
            val opened = openedIds.contains(course.id)
            val portrait = !view.isLandscape()
            if (opened && portrait) {
                if (course.content.isNullOrBlank()) {
                    return false
                }
                newCourses.add(
                    CourseItem(
                        course.id,
                        course.shortId,
                        course.name,
                        course.imageUrl,
                        course.content,
                        course.rtl,
                        course.free,
                        false,
                        true,
                        false
                    )
                )
            }
        }
        return true
    }

    private fun getCoursesFromPrefs(language: String, rtl: Boolean): List<CourseItem> {
        val localCourses = prefs.languageCourses(language)

        val localCoursesWithContent = mutableListOf<CourseItem>()
        localCourses.forEach { localCourse ->
            val catalogNum = localCourse.catalogNum
            val isOpened = openedIds.contains(localCourse.id)
            // Description text is read only for open courses; closed ones carry null content.
            val msg = if (isOpened) prefs.course(localCourse.id) else null
            val free: Boolean = billingProvider.isCourseFreeOrPurchased(localCourse.id)
            localCoursesWithContent.add(
                CourseItem(
                    localCourse.id,
                    catalogNum,
                    localCourse.name,
                    localCourse.imageUrl,
                    msg,
                    rtl,
                    free,
                    true,
                    isOpened,
                    false
                )
            )
        }
        return sortListByConstantCourseOrder(localCoursesWithContent, language)
    }

    // Orders courses by the position of their id in the language's configured course list
    private fun sortListByConstantCourseOrder(
        courseList: List<CourseItem>,
        language: String
    ): List<CourseItem> {
        // A language with no course-order entry gives a null map, every key is null, and the
        // stable sort keeps the prefs order.
        val lang = Languages.values().find { it.value == language }
        val orderById = LANG_COURSES_MAP[lang]?.split(",")?.withIndex()?.associate { it.value to it.index }
        // Ids missing from the order sort first, since sortedBy puts null keys ahead. With order
        // "b,a" and ids a, c, b the result is c, b, a.
        return courseList.sortedBy { orderById?.get(it.id) }
    }

    /**
     * A click on the course that is already last clicked opens its lessons instead of toggling.
     * Otherwise landscape keeps one course open and clicking it again closes it, while portrait
     * toggles each course on its own.
     */
    fun topClicked(id: String, position: Int) {
        if (openLessonsIfLastClicked(id)) return
        val opened = openedIds.contains(id)
        var animate: Boolean = if (view.isLandscape()) {
            openedIds.clear()
            if (opened) {
                lastIdClicked.value = ""
                false
            } else {
                openedIds.add(id)
                lastIdClicked.value = id
                true
            }
        } else {
            if (opened) {
                openedIds.remove(id)
                lastIdClicked.value = null
                false
            } else {
                openedIds.add(id)
                lastIdClicked.value = id
                true
            }
        }
        // A cached description is shown at once; clearing `animate` makes the refresh below
        // re-render without animating again.
        if (prefs.course(id) == null) {
            view.enableSpinner()
        } else {
            sendCoursesToView(if (animate) position else -1)
            animate = false
        }
        // The request is sent even when the click closed the course, and its response still
        // overwrites that course's cached text, PDFs and videos.
        val request = GetCourseRequest(id, viewModelName)
        viewModelScope.launch {
            request.listener =
                object : ServerRequest.ResponseListener<GetCourseRequest.Response> {
                    override fun onResponse(response: GetCourseRequest.Response) {
                        try {
                            prefs.course(id, response.ProductDescription)
                            prefs.coursePdfs(
                                id, getPdfsFromResponse(response)
                            )
                            prefs.courseVideos(
                                id,
                                getVideosFromResponse(response)
                            )
                            // Redrawing is posted to the main dispatcher because it touches view
                            // state and LiveData.
                            viewModelScope.launch(Dispatchers.Main) {
                                // A course with no text is closed again, or it would hold back
                                // every later update of the list.
                                if (response.ProductDescription.isNullOrBlank()) openedIds.remove(id)
                                sendCoursesToView(if (animate) position else -1)
                            }
                        } catch (e: Exception) {
                            Log.e(LanguagesViewModel::class.simpleName, e.message, e)
                        }
                    }
                }
            request.errorListener = object : ServerRequest.ErrorListener {
                override fun onError(code: Int, error: String) {
                    // On failure only the spinner is cleared, and a course with no cached text is
                    // closed again; prefs keep any earlier cached data.
                    viewModelScope.launch(Dispatchers.Main) {
                        if (prefs.course(id).isNullOrBlank()) openedIds.remove(id)
                        view.disableSpinner()
                    }
                }
            }
            request.start()
        }
    }

    /**
     * Returns true whenever id equals the last clicked id, even when the course is not found among
     * the language's courses and no navigation happens.
     */
    private fun openLessonsIfLastClicked(id: String): Boolean {
        if (id == lastIdClicked.value) {
            val rtl = selectedLanguage.value == Languages.HEBREW.value || selectedLanguage.value == Languages.ARABIC.value
            val localCoursesWithContent = selectedLanguage.value?.let {
                getCoursesFromPrefs(it, rtl)
            }
            lastIdClicked.value?.let { value ->
                localCoursesWithContent?.firstOrNull { it.id == value }?.let {
                    bottomClicked(it.id, it.name, it.imageUrl, it.rtl)
                }
            }
            return true
        }
        return false
    }

    internal fun getVideosFromResponse(
        response: GetCourseRequest.Response
    ): List<LocalVideo> {
        // A video needs FileType exactly "vimeo" and a URL containing "vimeo" in any case; items
        // missing any of id, name, URL, description or free flag are dropped.
        return response.DigitalProductItemList?.filter { it.FileType.equals("vimeo") }
            ?.filter { it.Url_Current?.lowercase(Locale.ENGLISH)?.contains("vimeo") ?: false }?.mapNotNull {
                val id = it.ItemID
                val name = it.Name
                val url = it.Url_Current
                val description = it.Description
                val free = it.IsFree
                if (id == null || name == null || url == null || description == null || free == null) {
                    null
                } else {
                    LocalVideo(id.toString(), name, url, description, free)
                }
            } ?: emptyList()
    }

    internal fun getPdfsFromResponse(
        response: GetCourseRequest.Response
    ): List<LocalPdf> {
        // PDFs take their name from ChapterName; items without id, chapter name or URL are
        // dropped.
        return response.DigitalProductItemList?.filter { it.FileType.equals("pdf") }?.mapNotNull {
            val id = it.ItemID
            val name = it.ChapterName
            val url = it.Url_Current
            if (id == null || name == null || url == null) {
                null
            } else {
                LocalPdf(id.toString(), name, url)
            }
        } ?: emptyList()
    }

    fun bottomClicked(id: String, name: String, url: String, rtl: Boolean) {
        // The image URL is passed in two argument positions.
        view.navigateToLessons(id, name, url, rtl, url)
    }

    fun languageClicked(id: String, withScroll: Boolean) {

        // An unknown id gives -1, which is passed to smoothScroll as is when withScroll is set.
        val i = languages.indexOfFirst { it.id == id }
        if (withScroll) view.smoothScroll(i)

        selectedLanguage.value = id
        sendCoursesToView(-1)
    }

    fun shareClicked() {
        view.shareText()
    }

    fun topScrolled(position: Int) {

        // Throws IndexOutOfBoundsException when position is outside languages.
        selectedLanguage.value = languages[position].id
        sendCoursesToView(-1)
    }

    fun resumed() {
        init()
    }

    /**
     * Reports whether the selection is at the left end of the list: the first language, or in
     * right-to-left layout the last one, through the mirrored call.
     */
    fun scrollLanguageLeft(rtl: Boolean): Boolean {
        return if (rtl) {
            scrollLanguageRight(false)
        } else {
            selectedLanguage.value == languages[0].id
        }
    }

    /**
     * Mirror of scrollLanguageLeft: true at the last language, or at the first in right-to-left
     * layout.
     */
    fun scrollLanguageRight(rtl: Boolean): Boolean {
        return if (rtl) {
            scrollLanguageLeft(false)
        } else {
            selectedLanguage.value == languages[languages.size - 1].id
        }
    }

    fun recenterLanguage() {
        view.smoothScroll(languages.indexOfFirst { selectedLanguage.value == it.id })
    }

    fun keyDown(keyCode: Int): Boolean {
        // Only the handler for the focused area runs; the redraw after it shows any focus or
        // position change.
        val handled: Boolean = when (selectedView.value) {
            LanguagesSelectableView.LanguageList -> {
                languagesNavigation(keyCode)
            }
            LanguagesSelectableView.CourseList -> {
                courseListNavigation(keyCode)
            }
            LanguagesSelectableView.Description -> {
                descriptionNavigation(keyCode)
            }
            else -> noneSelectedNavigation()
        }
        resendStuffToView()
        return handled
    }

    private fun noneSelectedNavigation(): Boolean {
        selectedView.value = LanguagesSelectableView.LanguageList
        return true
    }

    private fun descriptionNavigation(keyCode: Int): Boolean {
        // Only the third handler changes state, returning focus to the course list; the first and
        // fourth report the key as not handled.
        return keyCode.toDirectionAction({
            false
        }, {
            true
        }, {
            selectedView.value = LanguagesSelectableView.CourseList
            true
        }, {
            false
        })
    }

    private fun courseListNavigation(keyCode: Int): Boolean {
        // First and fourth handlers move the highlight up and down, the second moves focus to the
        // description, and the fifth clicks the highlighted course. It reports the key as not
        // handled only when no course is highlighted.
        return keyCode.toDirectionAction(
            {
                scrollUp()
                true
            },
            {
                selectedView.value = LanguagesSelectableView.Description
                true
            },
            {
                true
            },
            {
                scrollDown()
                true
            },
            {
                // The click goes to topClicked even though redraws have not run yet; a position
                // past the end of courses is ignored but still reported as handled.
                selectedCoursePosition.value?.let { position ->
                    courses?.getOrNull(position)?.id?.let { id ->
                        topClicked(id, position)
                    }
                    true
                } ?: false
            })
    }

    private fun languagesNavigation(keyCode: Int): Boolean {
        // Moving the highlight here changes only selectedLanguagePosition; the selected language
        // and its courses change only when the fifth handler runs resetLanguage.
        return keyCode.toDirectionAction(
            {
                true
            }, {
                selectedLanguagePosition.value?.let { position ->
                    if (position < (languages.size - 1)) selectedLanguagePosition.value =
                        position.inc()
                }
                true
            }, {
                selectedLanguagePosition.value?.let { position ->
                    if (position > 0) selectedLanguagePosition.value =
                        position.dec()
                }
                true
            }, {
                // Entering the course list always highlights its first course.
                selectedView.value = LanguagesSelectableView.CourseList
                selectedCoursePosition.value = 0
                true
            }, {
                resetLanguage()
                true
            }
        )
    }

    /**
     * Applies the highlighted language: clears the description for it and reloads its courses
     * without scrolling the language list.
     */
    private fun resetLanguage() {
        selectedLanguagePosition.value?.let {
            val language = languages[it].id
            println("ORLANDO$language")
            view.resetDescription(language)
            languageClicked(language, false)
        }
    }

    private fun resendStuffToView() {
        resendAll()
    }

    private fun scrollDown() {
        // Null counts as -1, so the first press highlights course 0. With three courses the
        // highlight stops at 2, since 2 < 2 fails.
        val position = selectedCoursePosition.value ?: -1

        // With courses null the bound is 0, so only the step from null to 0 happens.
        if (position < (courses?.let { it.size - 1 } ?: 0)) {
            selectedCoursePosition.value = position + 1
        }
    }

    private fun scrollUp() {
        // Null counts as 1, so the first press highlights course 0; a press at 0 hands focus back
        // to the language list and clears the course highlight.
        val position = selectedCoursePosition.value ?: 1
        if (position == 0) {
            selectedView.value = LanguagesSelectableView.LanguageList
            selectedCoursePosition.value = null
        } else {
            selectedCoursePosition.value = position - 1
        }
    }
}
