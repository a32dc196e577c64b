/*
 * Drives a course's lesson screen: it holds the course identity, the panel shown beside the player
 * (lesson list, PDF list, an open PDF or full screen) and which on-screen control a remote or
 * D-pad has focused, all in LiveData. setCourse must run before init, because init and every list
 * refresh read courseId and the course name. init observes controlsDisplay so that each panel
 * change repaints the whole view through resendStuffToView. keyDown moves selectedView and
 * selectedIndex through per-control handlers and then repaints. Playback resolves a download link
 * from the video URL's last path segment, PDFs are downloaded into filesDir before display, and
 * tick decides when an ad or purchase prompt is due from lastAdTime and showAds.
 */
package com.draleria.draleria.ui.lessons.viewmodel

import android.util.Log
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.draleria.draleria.AD_MOB_INTERVAL
import com.draleria.draleria.R
import com.draleria.draleria.SHOW_ADS
import com.draleria.draleria.base.BaseViewModel
import com.draleria.draleria.network.ServerRequest
import com.draleria.draleria.network.backend.requests.DownloadPdfRequest
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.network.vimeo.GetDownloadLink
import com.draleria.draleria.network.vimeo.model.DownloadLinkResponse
import com.draleria.draleria.persistence.prefs.LocalVideo
import com.draleria.draleria.persistence.prefs.Prefs
import com.draleria.draleria.ui.lessons.di.LessonsContract
import com.draleria.draleria.ui.lessons.view.LessonSelectableView
import com.draleria.draleria.ui.lessons.view.list.LessonItem
import com.draleria.draleria.ui.lessons.view.list.PdfItem
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModel.DisplayState.*
import com.draleria.draleria.utils.extensions.toDirectionAction
import java.util.Date
import kotlinx.coroutines.launch

/**
 * prefs supplies the course's videos and PDFs by courseId, filesDir is where DownloadPdfRequest
 * saves files, and billingProvider's SKU list feeds the purchase dialog.
 */
class LessonsViewModel(val prefs : Prefs, private val filesDir : String, private val billingProvider: BillingProvider) : BaseViewModel<LessonsContract.View>() {
    /**
     * FULL_SCREEN is never copied into previousControlsDisplay, so leaving full screen returns to
     * whichever of the other three panels was shown last.
     */
    enum class DisplayState {
        FULL_SCREEN, PDF_LIST, PDF_FILE, LESSON_LIST
    }
    /**
     * These three are lateinit and are set only by setCourse; any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var name : String
    private lateinit var courseId : String
    private lateinit var url : String

    /**
     * When true, every video is playable, tick calls hideTrophy instead of showAd, and remote
     * navigation skips the Premium control.
     */
    var purchased = false


    /**
     * Copy of the video list last sent by sendLessonsToView; listNavigation maps selectedIndex
     * through it so the index matches the rows on screen. It is null until the first send.
     */
    private var courseVideosField : List<LocalVideo>? = null

    /**
     * Timestamp in milliseconds of the ad clock. It is null until the first tick seeds it,
     * showVideo sets it to 0 so the next eligible tick fires at once, and resumed restarts it from
     * now.
     */
    private val lastAdTime = MutableLiveData<Long>(null)
    /**
     * Id of the video last requested; it marks the active row and is the starting point when
     * videoEnded picks the next video.
     */
    private val activeVideo = MutableLiveData<String>(null)

    val seekPosition = MutableLiveData<Float>(null)
    val playing = MutableLiveData<Boolean>(false)
    val adDisplayed = MutableLiveData<Boolean>(false)

    private val controlsDisplay = MutableLiveData<DisplayState>(LESSON_LIST) // pdfs, videos &, or video
    /**
     * Last panel that was not FULL_SCREEN, written on each repaint and restored by
     * fullScreenClicked.
     */
    private val previousControlsDisplay = MutableLiveData<DisplayState>(LESSON_LIST)
    val lastSelectedPdfFile = MutableLiveData<String>(null)
    /**
     * Set on every videoClicked; tick never shows an ad while this is false.
     */
    private val showAds = MutableLiveData<Boolean>(false)

    /**
     * Control that currently has remote focus; null means no key has placed focus yet.
     */
    val selectedView = MutableLiveData<LessonSelectableView>(null)
    /**
     * Row within whichever list is shown; the video and PDF lists share it, and entering a list
     * from its button resets it to 0.
     */
    private val selectedIndex = MutableLiveData<Int>(null)

    /**
     * The observer is bound to the view's lifecycle, so it fires with the current state once the
     * view is active and gives the first full repaint.
     */
    override fun init() {

        controlsDisplay.observe(view, Observer {
            resendStuffToView()
        })

        // playing starts false, so the first video is requested paused.
        postVideoToView()

    }


    /**
     * Does nothing until a PDF download has finished and stored its path.
     */
    private fun displayDownloadedPdf() = lastSelectedPdfFile.value?.let { fullName -> view.displayPdf(fullName) }

    /**
     * A row is highlighted only when the List control has focus, the PDF list is the panel shown,
     * and the row's index equals selectedIndex.
     */
    private fun sendPdfsToView() {

        val selected = selectedView.value
        val displayState = controlsDisplay.value


        view.displayPdfs(prefs.coursePdfs(courseId).mapIndexed { index, pdf ->
            val isSelected = selected == LessonSelectableView.List && displayState == DisplayState.PDF_LIST && selectedIndex.value == index
            PdfItem(pdf.id, pdf.name, pdf.fullFileName, isSelected)
        })

    }

    /**
     * On success the local path is stored and the panel switches to PDF_FILE; that switch is
     * posted, so the repaint comes later, while focus and the close button change at once. No
     * error listener is set, so a failed download leaves the screen unchanged.
     */
    private fun showPdf(pdfUrl : String) {
        DownloadPdfRequest(filesDir, pdfUrl, viewModelName).apply{
            listener = object : ServerRequest.ResponseListener<String> {
                override fun onResponse(response: String) {
                    lastSelectedPdfFile.value = response
                    controlsDisplay.postValue(DisplayState.PDF_FILE)
                    selectedView.value = LessonSelectableView.ClosePdf
                    view.setClosePdfSelected(true)
                }
            }
            start()
        }

    }

    fun pdfClicked(url: String) {
        showPdf(url)
    }

    /**
     * Also refreshes courseVideosField so keyboard navigation and the rendered rows use the same
     * list.
     */
    private fun sendLessonsToView() {
        val selected = selectedView.value
        val displayState = controlsDisplay.value

        val courseVideos = prefs.courseVideos(courseId)
        courseVideosField = courseVideos
        // Clamps the index to the last video: index 5 with 3 videos becomes 2. With no videos the
        // bound is -1, so no row matches.
        val listIndex = selectedIndex.value?.coerceAtMost(courseVideos.size - 1)


        // The second argument is the focused row index only while the lesson list is shown and
        // focused; otherwise null.
        view.setVideos(courseVideos.mapIndexed { index, localVideo ->
            val isSelected = selected == LessonSelectableView.List && displayState == DisplayState.LESSON_LIST && listIndex != null && listIndex == index
            // A row is active when its id equals activeVideo and enabled when free or purchased; a
            // null isFree counts as not free.
            LessonItem(localVideo.id, localVideo.name, localVideo.urlCurrent, localVideo.id == activeVideo.value, localVideo.description, isSelected, (localVideo.isFree ?: false) || purchased)
        }, if(displayState == DisplayState.LESSON_LIST && selected == LessonSelectableView.List) listIndex else null)
    }

    /**
     * With no videos the screen navigates back; otherwise it plays the active video if it is still
     * in the list, else the first.
     */
    private fun postVideoToView() {
        val courseVideos = prefs.courseVideos(courseId)

        if(courseVideos.isEmpty()) {
            view.navigateBack()
        } else {
            val courseVideo = if(activeVideo.value != null) {
                courseVideos.find { it.id == activeVideo.value } ?: courseVideos[0]
            } else {
                courseVideos[0]
            }
            postVideoToView(courseVideo)
        }
    }

    private fun postVideoToView(localVideo: LocalVideo) {
        with(localVideo) {
            // The title is the course name and the video name on two lines; it loads paused unless
            // playing is already true.
            playVideo(urlCurrent, "${this@LessonsViewModel.name}\n${localVideo.name}", playing.value == false, id)
        }
    }

    /**
     * activeVideo is set before the request so the list can mark the row at once. For a URL ending
     * in "/videos/12345" the id sent is "12345".
     */
    private fun playVideo(urlCurrent: String, title: String, paused: Boolean, id : String) {
        activeVideo.value = id

        val videoId = urlCurrent.split("/").last()



        val getDownloadLink = GetDownloadLink(videoId)

        // Both listeners are attached before start, inside viewModelScope, so the request is tied
        // to this view model's lifetime.
        viewModelScope.launch {
            getDownloadLink.listener = object : ServerRequest.ResponseListener<DownloadLinkResponse> {
                override fun onResponse(response: DownloadLinkResponse) {
                    val downloadLink = response.download
                    // Uses the second entry of the download list; with fewer than two entries
                    // nothing is played.
                    if(downloadLink != null && downloadLink.count() > 1)
                        view.playVideo(downloadLink[1].link, 1, title, paused)
                }
            }
            getDownloadLink.errorListener = object : ServerRequest.ErrorListener {
                // Errors are not shown to the user; the previous video stays.
                override fun onError(code: Int, error: String) {
                    println()
                }
            }
            getDownloadLink.start()
        }

    }

    /**
     * Must be called before init; it only stores values and triggers no refresh.
     */
    fun setCourse(courseId : String, name : String, url : String, purchased : Boolean) {
        this.purchased = purchased
        this.courseId = courseId
        this.name = name
        this.url = url
    }

    /**
     * The showAds flag is posted even when the video is locked; a locked video opens the purchase
     * dialog instead of playing.
     */
    fun videoClicked(id: String, url: String, name: String, isFree: Boolean, showAdsByPosition : Boolean) {
        this.showAds.postValue(showAdsByPosition)
        if(isFree || purchased)
            showVideo(name, url, id)
        else
            adsClicked()
    }

    /**
     * Seek position is cleared and playing set true, so the new video starts from the beginning
     * and unpaused. Setting lastAdTime to 0 makes an ad due on the next tick when showAds is true.
     */
    private fun showVideo(name: String, urlCurrent: String, id : String) {
        lastAdTime.postValue(0L)
        try {
            val title = "${this.name}\n$name"
            seekPosition.value = null
            playing.value = true
            playVideo(urlCurrent, title, false, id)
        } catch (ex : Exception) {
            Log.e(LessonsViewModel::class.simpleName, ex.message, ex)
        }

        // Runs even if playback throws, so the active row still updates.
        sendLessonsToView()
    }

    /**
     * Restarts the ad interval from now.
     */
    fun resumed() {
        lastAdTime.postValue(Date().time)
    }

    /**
     * Looks up the SKU "course_" followed by courseId; if the SKU list has not loaded or has no
     * match, no dialog is shown.
     */
    fun adsClicked() {
        (billingProvider.skuDetailsList?.find { it.sku == "course_$courseId" })?.let { skuDetails->
            view.displayPurchaseDialog(courseId, skuDetails.title, url, skuDetails.price, skuDetails.description)
        }
    }

    fun contactClicked() {
        view.openEmail()
    }
    /**
     * Plays the video after the active one. If the active id is not found, indexOfFirst gives -1
     * and the first video is chosen; after the last video getOrNull yields null and nothing plays.
     */
    fun videoEnded() {
        playing.value = false
        prefs.courseVideos(courseId).let { courseVideos ->
            courseVideos.getOrNull(courseVideos.indexOfFirst { it.id == activeVideo.value } + 1)
        }?.let { videoClicked(it.id, it.urlCurrent, it.name, it.isFree ?: false, true) }
    }

    /**
     * AD_MOB_INTERVAL seconds is the minimum gap between ads. Purchased users get hideTrophy
     * instead of an ad.
     */
    fun tick() {
        // The first tick only seeds the clock. After that an ad is due once more than
        // AD_MOB_INTERVAL × 1000 ms have passed; if SHOW_ADS is false, nothing happens.
        val lastAdTimeValue = lastAdTime.value
        if(lastAdTimeValue == null)
            lastAdTime.postValue(Date().time)
        else if(lastAdTimeValue < Date().time - AD_MOB_INTERVAL * 1000 && showAds.value == true) {
            if(SHOW_ADS)
                if(!purchased)
                    view.showAd()
                else view.hideTrophy()
        }
    }

    fun pdfButtonClicked() = controlsDisplay.postValue(PDF_LIST)

    fun videosButtonClicked() = controlsDisplay.postValue(LESSON_LIST)

    /**
     * The view returns to the previous panel only when it is in landscape and already full screen;
     * in portrait every press posts FULL_SCREEN again.
     */
    fun fullScreenClicked() {
        if(view.isLandscape() && controlsDisplay.value == DisplayState.FULL_SCREEN) {
            controlsDisplay.postValue(previousControlsDisplay.value)
        } else {
            controlsDisplay.postValue(DisplayState.FULL_SCREEN)
        }
    }

    /**
     * From an open PDF this goes back to the PDF list; from any other panel it goes to the lesson
     * list, moving focus to the matching button.
     */
    fun closePdfClicked() {
        if(controlsDisplay.value == PDF_FILE) {
            controlsDisplay.postValue(PDF_LIST)
            selectedView.value = LessonSelectableView.Pdfs
        } else {
            controlsDisplay.postValue(LESSON_LIST)
            selectedView.value = LessonSelectableView.Videos
        }
    }

    /**
     * Media keys act on the player whatever has focus and return without a repaint. Every other
     * key goes to the handler for the focused control, and the view is always repainted because
     * selectedView and selectedIndex are not observed.
     */
    fun keyDown(keyCode : Int) : Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                view.pause()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                view.playVideo()
                return true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                view.playPause()
                return true
            }
        }
        val res = when(selectedView.value) {
            null -> noneSelectedNavigation(keyCode)
            LessonSelectableView.Videos -> videosNavigation(keyCode)
            LessonSelectableView.Pdfs -> pdfsNavigation(keyCode)
            LessonSelectableView.List -> listNavigation(keyCode)
            LessonSelectableView.Back -> backNavigation(keyCode)
            LessonSelectableView.Play -> playNavigation(keyCode)
            LessonSelectableView.SeekBar -> seekbarNavigation(keyCode)
            LessonSelectableView.FullScreen -> fullScreenNavigation(keyCode)
            LessonSelectableView.ClosePdf -> closePdfNavigation(keyCode)
            LessonSelectableView.Document -> pdfNavigation(keyCode)
            LessonSelectableView.Premium -> premiumNavigation(keyCode)
        }
        resendStuffToView()
        return res
    }

    /**
     * The fifth action opens the purchase dialog through adsClicked.
     */
    private fun premiumNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.Back
                true
            },{ true },{
                selectedView.value = LessonSelectableView.Back
                true
            },{
                selectedView.value = LessonSelectableView.FullScreen
                true
            },{
                adsClicked()
                true
            })

    /**
     * Two of the actions scroll the open document; the other two hand focus to Play or ClosePdf.
     */
    private fun pdfNavigation(keyCode : Int) : Boolean =
        keyCode.toDirectionAction(
            {
                scrollPdfUp()
                true
            },{
                selectedView.value = LessonSelectableView.Play
                true
            },{
                selectedView.value = LessonSelectableView.ClosePdf
                true
            },{
                scrollPdfDown()
                true
            })

    private fun scrollPdfDown() {
        // The scroll result is ignored here, so focus stays on the document.
        view.scrollPdf(-100)
    }

    private fun scrollPdfUp() {
        // A false result means the document could not scroll further, so focus moves to the close
        // button.
        val res = view.scrollPdf(100)
        if(!res) {
            selectedView.value = LessonSelectableView.ClosePdf
        }
    }


    /**
     * The fifth action behaves like tapping the close button.
     */
    private fun closePdfNavigation(keyCode: Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.Back
                true
            },{
                selectedView.value = LessonSelectableView.FullScreen
                true
            },{ true },{
                selectedView.value = LessonSelectableView.Document
                true
            },{
                closePdfClicked()
                true
            })

    /**
     * With nothing focused, the first key press only places focus on Back or Videos.
     */
    private fun noneSelectedNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.Back
                true
            },{
                selectedView.value = LessonSelectableView.Videos
                true
            },{
                selectedView.value = LessonSelectableView.Back
                true
            },{
                selectedView.value = LessonSelectableView.Videos
                true
            })

    /**
     * For a purchased course the second action leaves focus where it is, since Premium is not
     * reachable.
     */
    private fun fullScreenNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                if(!purchased)
                    selectedView.value = LessonSelectableView.Premium
                else
                    selectedView.value = LessonSelectableView.Back
                true
            },{
                if(!purchased)
                selectedView.value = LessonSelectableView.Premium
                true
            },{
                // With a PDF open, focus goes to its close button; otherwise it enters the list,
                // starting at row 0 if no row was chosen.
                if(controlsDisplay.value == DisplayState.PDF_FILE)
                selectedView.value = LessonSelectableView.ClosePdf
                else {
                    selectedView.value = LessonSelectableView.List
                    if(selectedIndex.value == null)
                        selectedIndex.value = 0
                }
                true
            },{
                selectedView.value = LessonSelectableView.SeekBar
                true
            },{
                fullScreenClicked()
                true
            })

    /**
     * The second and third actions move the seek bar through the view instead of moving focus.
     */
    private fun seekbarNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.FullScreen
                true
            },{
                view.incrementSeekBar()
                true
            },{
                view.decrementSeekBar()
                true
            },{
                selectedView.value = LessonSelectableView.Play
                true
            })

    private fun playNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.Pdfs
                true
            },{
                selectedView.value = LessonSelectableView.SeekBar
                true
            },{
                // Same rule as in fullScreenNavigation: ClosePdf while a PDF is open, otherwise
                // the list at row 0 or the remembered row.
                if(controlsDisplay.value == DisplayState.PDF_FILE)
                    selectedView.value = LessonSelectableView.ClosePdf
                else {
                    selectedView.value = LessonSelectableView.List
                    if(selectedIndex.value == null)
                        selectedIndex.value = 0
                }
                true
            },{ true })

    private fun backNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            { true },{
                selectedView.value = LessonSelectableView.Videos
                true
            },{ true },{
                // Focus goes to ClosePdf while a PDF is open, otherwise to Videos.
                if(controlsDisplay.value == DisplayState.PDF_FILE)
                    selectedView.value = LessonSelectableView.ClosePdf
                else
                selectedView.value = LessonSelectableView.Videos
                true
            },{
                backClicked()
                true
            })

    private fun listNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                // At row 0, or with no row, focus leaves the list for the button of the list
                // shown; otherwise it moves up one row.
                val index = selectedIndex.value
                val displayType = controlsDisplay.value
                if(index == null || index == 0) {
                    if(displayType == DisplayState.PDF_LIST)
                    selectedView.value = LessonSelectableView.Pdfs
                    else
                    selectedView.value = LessonSelectableView.Videos
                } else
                    selectedIndex.value = index - 1
                true
            },{
                    selectedView.value = LessonSelectableView.Play
                true
            },{
                true
            },{
                // The index stops at the last row of the list shown.
                val index = selectedIndex.value ?: 0
                // Before the first lesson send, courseVideosField is null, so the row count is 0
                // and the index does not move.
                val rows = if (controlsDisplay.value == PDF_LIST) prefs.coursePdfs(courseId).size else courseVideosField?.size ?: 0
                if (index < rows - 1) selectedIndex.value = index + 1
                true
            },{
                // Does nothing if no row is chosen or the index is outside the list.
                selectedIndex.value?.let { index ->
                    // In the PDF list the row is a PDF, opened as a tap on it opens it.
                    if (controlsDisplay.value == PDF_LIST) {
                        prefs.coursePdfs(courseId).getOrNull(index)?.let { pdfClicked(it.fullFileName) }
                    } else {
                        val courseVideo = courseVideosField?.getOrNull(index)

                        courseVideo?.run {
                            // index > 0 is passed as showAdsByPosition, so starting the first
                            // video never enables ads.
                            videoClicked(id, urlCurrent, name, isFree ?: false, index > 0)
                        }
                    }
                }
                true
            })

    /**
     * The fourth action enters the list at row 0; the fifth switches the panel to the PDF list.
     */
    private fun pdfsNavigation(keyCode : Int) =
        keyCode.toDirectionAction(
            {
                selectedView.value = LessonSelectableView.Back
                true
            },{
                selectedView.value = LessonSelectableView.FullScreen
                true
            },{
                selectedView.value = LessonSelectableView.Videos
                true
            },{
                selectedView.value = LessonSelectableView.List
                selectedIndex.value = 0
                true
            },{
                pdfButtonClicked()
                true
            })

            /**
             * The same as pdfsNavigation, but the fifth action shows the lesson list and the
             * second moves focus to Pdfs.
             */
            private fun videosNavigation(keyCode : Int) =
                keyCode.toDirectionAction(
                    {
                        selectedView.value = LessonSelectableView.Back
                        true
                    },{
                        selectedView.value = LessonSelectableView.Pdfs
                        true
                    },{
                        selectedView.value = LessonSelectableView.Back
                        true
                    },{
                        selectedView.value = LessonSelectableView.List
                        selectedIndex.value = 0
                        true
                    },{
                        videosButtonClicked()
                        true
                    })

    /**
     * Focus flags are sent for each control, then both lists, then the panel for the current
     * state, so a PDF_FILE repaint shows the downloaded document again.
     */
    private fun resendStuffToView() {
        view.setVideosButton(getVideosState())
        view.setPdfButton(getPdfsState())
        view.setAdsState(selectedView.value == LessonSelectableView.Premium)
        view.setBackSelected(selectedView.value == LessonSelectableView.Back)
        view.setPlaySelected(selectedView.value == LessonSelectableView.Play)
        view.setSeekBarSelected(selectedView.value == LessonSelectableView.SeekBar)
        view.setFullScreenSelected(selectedView.value == LessonSelectableView.FullScreen)
        view.setPdfDocumentSelected(selectedView.value == LessonSelectableView.Document)
        view.setClosePdfSelected(selectedView.value == LessonSelectableView.ClosePdf)
        sendPdfsToView()
        sendLessonsToView()

        controlsDisplay.value?.let {
            when(it) {
                FULL_SCREEN -> {
                    view.setFullScreen()
                }
                PDF_LIST -> {
                    view.setPdfList()
                }
                PDF_FILE -> {
                    displayDownloadedPdf()
                }
                LESSON_LIST -> {
                    view.setLessons()
                }
            }
            if(it != FULL_SCREEN)
            previousControlsDisplay.value = it
        }

    }

    /**
     * Picks one of four button images: focused while its list is shown, shown only, focused only,
     * or neither. Being focused also moves view focus to the button.
     */
    private fun getPdfsState() : Int {
        return if(selectedView.value == LessonSelectableView.Pdfs && controlsDisplay.value == DisplayState.PDF_LIST) {
            view.focusPdf()
            R.drawable.pdf_video_focused_selected
        }
        else if(selectedView.value != LessonSelectableView.Pdfs && controlsDisplay.value == DisplayState.PDF_LIST) {
            R.drawable.pdf_video_selected
        }
        else if(selectedView.value == LessonSelectableView.Pdfs) {
            view.focusPdf()

            R.drawable.pdf_video_focused_not_selected
        }
        else
            R.drawable.pdf_video_not_selected
    }

    /**
     * Same four cases as getPdfsState, applied to the Videos button and the lesson list.
     */
    private fun getVideosState(): Int {
        return if(selectedView.value == LessonSelectableView.Videos && controlsDisplay.value == DisplayState.LESSON_LIST) {
            view.focusVideos()
            R.drawable.pdf_video_focused_selected
        }
        else if(selectedView.value != LessonSelectableView.Videos && controlsDisplay.value == DisplayState.LESSON_LIST) {
            R.drawable.pdf_video_selected
        }
        else if(selectedView.value == LessonSelectableView.Videos) {
            view.focusVideos()
            R.drawable.pdf_video_focused_not_selected
        }
        else
            R.drawable.pdf_video_not_selected
    }


    /**
     * Refreshes only the lesson list, for example so each row's enabled flag follows a changed
     * purchased value.
     */
    fun updateViews() {
        sendLessonsToView()
    }
}
