/*
 * Groups the lessons screen's view operations under a nested View interface. These operations
 * toggle the selected look of buttons, shift focus between videos and PDFs, and fill the video and
 * PDF lists. They also open, scroll and hide a PDF, drive playback and the seek bar, switch to
 * full screen, and show ads, a purchase dialog or an email screen.
 */
package com.draleria.draleria.ui.lessons.di

import com.draleria.draleria.base.BaseView
import com.draleria.draleria.ui.lessons.view.list.LessonItem
import com.draleria.draleria.ui.lessons.view.list.PdfItem

class LessonsContract {
    interface View : BaseView {
        fun setPdfDocumentSelected(selected: Boolean)
        fun focusVideos()
        fun setVideoSelected(selected: Boolean)
        fun focusPdf()
        fun setLessons()
        /**
         * scrollTo is nullable, so a caller can fill the list without naming a position to scroll
         * to.
         */
        fun setVideos(videoList: List<LessonItem>, scrollTo: Int?)
        fun displayPdf(url: String)
        /**
         * Returns a Boolean, so the caller learns an outcome of the scroll request.
         */
        fun scrollPdf(position: Int): Boolean
        fun setClosePdfSelected(selected: Boolean)
        fun hidePdf()
        fun setPlaySelected(selected: Boolean)
        fun setBackSelected(selected: Boolean)
        fun setSeekBarSelected(selected: Boolean)
        fun decrementSeekBar()
        fun incrementSeekBar()
        fun setFullScreen()
        fun setPdfsSelected(selected: Boolean)
        fun setFullScreenSelected(selected: Boolean)
        fun setPdfList()
        fun setPdfButton(stateResource: Int)
        fun displayPdfs(pdfs: List<PdfItem>)
        fun hideTrophy()
        fun setAdsState(selected: Boolean)
        fun displayPurchaseDialog(courseId: String, name: String, url: String, price: String, description: String)
        fun playVideo()
        fun openEmail()
        fun setVideosButton(stateResource: Int)
        fun playPause()
        fun pause()
        /**
         * This playVideo overload carries the URL, id, title and whether to start paused, unlike
         * the no-argument playVideo.
         */
        fun playVideo(url: String, videoId: Int, title: String, paused: Boolean)
        fun showAd()
    }
}
