/*
 * Shows one course's lessons in four layouts: a video player with its lesson list, a list of PDFs,
 * an open PDF, and full-screen video. The view model picks the layout by calling the
 * LessonsContract.View methods setLessons, setPdfList, displayPdf and setFullScreen. Clicks and
 * remote keys go to the view model, which answers by calling back into this fragment. Purchase
 * state is read from the billing provider at init and on every tick and copied into the view
 * model. Playing state and seek position are saved to the view model's live data in onPause and
 * used again in onResume.
 */
package com.draleria.draleria.ui.lessons.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.draleria.draleria.R
import com.draleria.draleria.SUPPORT_EMAIL
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.ui.MainActivity
import com.draleria.draleria.ui.base.BaseFragment
import com.draleria.draleria.ui.base.setFocus
import com.draleria.draleria.ui.lessons.di.LessonsContract
import com.draleria.draleria.ui.lessons.view.dialog.PurchaseDialog
import com.draleria.draleria.ui.lessons.view.list.LessonItem
import com.draleria.draleria.ui.lessons.view.list.LessonsAdapter
import com.draleria.draleria.ui.lessons.view.list.PdfAdapter
import com.draleria.draleria.ui.lessons.view.list.PdfItem
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModel
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModelFactory
import com.draleria.draleria.utils.MyVideoView
import com.draleria.draleria.utils.extensions.setVisibilityWithGone
import java.io.File
import javax.inject.Inject

class LessonsFragment : BaseFragment<LessonsContract.View, LessonsViewModel>(),
    LessonsContract.View {

    companion object {
        private const val MAILTO = "mailto:"
    }

    // Runs every second; refreshes the views when the purchase state changes.
    private val periodicTimer = TickTimer(1000L) {
        viewModel.tick()
        videoDisplay?.tick()
        // The old value is kept before updatePurchased overwrites it, so a change such as false to
        // true after a purchase completes calls updateViews once rather than on every tick.
        val wasPurchased = purchased
        updatePurchased()
        if (wasPurchased != purchased) {
            viewModel.updateViews()
        }
    }

    @Inject
    lateinit var factory: LessonsViewModelFactory

    @Inject
    lateinit var billingProvider: BillingProvider

    /**
     * The item click shows and enables the PDF progress bar before handing the item to the view
     * model. displayPdf, setPdfList and setLessons each set the bar back to GONE.
     */
    private val pdfAdapter = PdfAdapter {
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).isEnabled = true
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).visibility = View.VISIBLE
        viewModel.pdfClicked(it)
    }

    /**
     * The instance is retained (see onCreate), so its fields outlive the views. The video display
     * is therefore rebuilt here from each newly inflated layout, and its completion listener
     * reports the end of playback to the view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The retained fragment gets a new, empty PDF view here, so no file is loaded in it yet.
        currentFile = null
        val videoDisplayView = requireView().findViewById<MyVideoView>(R.id.vimeoPlayer)
        val fullScreenImageView = requireView().findViewById<ImageView>(R.id.fullscreen)
        val playPauseToggle = requireView().findViewById<ImageView>(R.id.video_play_pause)
        val videoSeekBar = requireView().findViewById<SeekBar>(R.id.video_seekbar)
        val lottieLoadingIcon = requireView().findViewById<LottieAnimationView>(R.id.video_lottie_placeholder)
        val completionListener = MediaPlayer.OnCompletionListener { viewModel.videoEnded() }
        val remainingTextView = requireView().findViewById<TextView>(R.id.video_remaining_time)
        val tooltipTextView = requireView().findViewById<TextView>(R.id.seekbar_tooltip)
        videoDisplay = VideoDisplayVideoView(
            videoDisplayView,
            fullScreenImageView,
            playPauseToggle,
            videoSeekBar,
            lottieLoadingIcon,
            completionListener,
            remainingTextView,
            tooltipTextView
        )

        // On TV the videos button starts out selected, which matches the lesson list that
        // setLessons shows. The ads animation loops until it is hidden.
        val rv = requireView().findViewById<RecyclerView>(R.id.pdfs)
        rv.layoutManager = LinearLayoutManager(context)
        if(isTv()) requireView().findViewById<ImageView>(R.id.videos_button).isSelected = true
        requireView().findViewById<LottieAnimationView>(R.id.ads).repeatCount = LottieDrawable.INFINITE
        requireView().findViewById<LottieAnimationView>(R.id.ads).playAnimation()
        requireView().findViewById<RecyclerView>(R.id.pdfs).adapter = pdfAdapter
        // A null item animator turns off the default change animations when pdfAdapter gets a new
        // list.
        requireView().findViewById<RecyclerView>(R.id.pdfs).itemAnimator = null

        requireView().findViewById<ImageView>(R.id.fullscreen).setOnClickListener {
            viewModel.fullScreenClicked()
        }

        requireView().findViewById<ImageView>(R.id.close_pdf).setOnClickListener {
            viewModel.closePdfClicked()
        }

        requireView().findViewById<LottieAnimationView>(R.id.ads).setOnClickListener {
            viewModel.adsClicked()
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            viewModel.backClicked()
        }
        requireView().findViewById<ImageView>(R.id.pdf_button).setOnClickListener {
            viewModel.pdfButtonClicked()
        }
        requireView().findViewById<ImageView>(R.id.videos_button).setOnClickListener {
            viewModel.videosButtonClicked()
        }
        requireView().findViewById<FloatingActionButton>(R.id.pdf_fab).setOnClickListener {
            viewModel.pdfButtonClicked()
        }
        // Initial focus goes to the player. onKeyDown requests it again on every key press.
        requireView().findViewById<MyVideoView>(R.id.vimeoPlayer).requestFocus()
    }

    override fun hidePdf() {
        requireView().findViewById<ImageView>(R.id.close_pdf).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.pdfs).visibility = View.VISIBLE
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
    }

    /**
     * Switches to the PDF list. close_pdf is shown only in portrait, the PDF tab is marked
     * selected, and the PDF FAB is hidden. The window flags are the reverse of those set by
     * setFullScreen, and setNotFullScreen puts back the video view's saved layout params.
     */
    override fun setPdfList() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        requireView().findViewById<RecyclerView>(R.id.pdfs).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lessons).visibility = View.INVISIBLE
        setVisibilityWithGone(
            requireView().findViewById<ImageView>(R.id.close_pdf),
            !isLandscape()
        )
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbar).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.course_image).visibility = View.GONE
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requireView().findViewById<ImageView>(R.id.pdf_button).isSelected = true
        requireView().findViewById<ImageView>(R.id.videos_button).isSelected = false
        requireView().findViewById<FloatingActionButton>(R.id.pdf_fab).hide()
        setNotFullScreen()
    }

    /**
     * Path of the file loaded in the PDF view. displayPdf reloads only when the path differs.
     */
    var currentFile: String? = null
    /**
     * Shows the PDF viewer and close button over hidden lists. The window and video layout are
     * left in the non-fullscreen state, the same as in setPdfList.
     */
    override fun displayPdf(url: String) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        requireView().findViewById<RecyclerView>(R.id.pdfs).visibility = View.INVISIBLE
        requireView().findViewById<RecyclerView>(R.id.lessons).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.close_pdf).visibility = View.VISIBLE
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbar).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.course_image).visibility = View.GONE
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Calling displayPdf("a.pdf") twice loads the file once. The second call only changes
        // visibility and keeps the document that is already loaded.
        if (url != currentFile) {
            requireView().findViewById<PDFView>(R.id.pdfView)
                .fromFile(File(url))
                .load()
            currentFile = url
        }
        requireView().findViewById<FloatingActionButton>(R.id.pdf_fab).hide()
        setNotFullScreen()
    }

    /**
     * Switches to the lesson list and marks the videos tab selected. The FAB, which opens the PDF
     * list, is shown only in portrait.
     */
    override fun setLessons() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        requireView().findViewById<RecyclerView>(R.id.pdfs).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.lessons).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.close_pdf).visibility = View.GONE
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbar).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.course_image).visibility = View.GONE
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requireView().findViewById<ImageView>(R.id.pdf_button).isSelected = false
        requireView().findViewById<ImageView>(R.id.videos_button).isSelected = true
        if (isLandscape())
            requireView().findViewById<FloatingActionButton>(R.id.pdf_fab).hide()
        else
            requireView().findViewById<FloatingActionButton>(R.id.pdf_fab).show()
        setNotFullScreen()
    }

    override fun getLayout(): Int = R.layout.fragment_lessons

    override fun getViewModelFactory(): ViewModelProvider.Factory = factory
    override fun getFragmentViewModelClass(): Class<LessonsViewModel> = LessonsViewModel::class.java

    private var videoDisplay: VideoDisplay? = null

    /**
     * Created in init, so setVideos before a successful init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: LessonsAdapter
    private var rtl = false
    /**
     * Written only by updatePurchased. The periodic timer compares it across ticks.
     */
    var purchased = false

    override fun setVideoSelected(b: Boolean) {
        setFocus(requireView().findViewById<ImageView>(R.id.videos_button), b)
    }

    /**
     * If the view model says a video was playing, the player is shown first. Then each required
     * argument is read, and init returns early if any of courseId, name, url or imageUrl is
     * missing. In that case the adapter stays unset and super.init() is never reached. rtl
     * defaults to false.
     */
    override fun init() {
        if (viewModel.playing.value == true) {
            videoDisplay?.show()
        }
        val courseId = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).courseId
        } ?: return
        val name = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).name
        } ?: return
        val url = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).url
        } ?: return
        val imageUrl = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).imageUrl
        } ?: return
        rtl = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).rtl
        } ?: false

        updatePurchased()

        // The adapter's position is passed on as a boolean. Position 0 gives false, and 3 gives
        // true.
        adapter =
            LessonsAdapter(rtl, purchased) { id, url, name, free, position ->
                viewModel.videoClicked(
                    id,
                    url,
                    name,
                    free,
                    position > 0
                )
            }
        requireView().findViewById<TextView>(R.id.toolbar).text = name
        requireView().findViewById<RecyclerView>(R.id.lessons).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lessons).adapter = adapter
        // The ads animation is shown when the course is not purchased and the trophy when it is,
        // based on the value read just above.
        setVisibilityWithGone(requireView().findViewById<LottieAnimationView>(R.id.ads), !purchased)
        setVisibilityWithGone(
            requireView().findViewById<ImageView>(R.id.purchased_trophy),
            purchased
        )
        // The view model gets the same purchased value that the adapter was built with.
        viewModel.setCourse(courseId, name, url, purchased)
        loadCourseImage(imageUrl)

        super.init()
    }

    /**
     * Does nothing when there are no arguments. Otherwise the billing result is stored both here
     * and in the view model so the two agree.
     */
    private fun updatePurchased() {
        val courseId = arguments?.let {
            LessonsFragmentArgs.fromBundle(it).courseId
        } ?: return
        purchased = billingProvider.isCourseFreeOrPurchased(courseId)
        viewModel.purchased = purchased
    }

    private fun loadCourseImage(imageUrl: String) {
        // The request is tied to the course image view and crops the image to a circle.
        Glide.with(requireView().findViewById<ImageView>(R.id.course_image))
            .load(imageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(requireView().findViewById<ImageView>(R.id.course_image))
    }

    /**
     * A null scrollTo keeps the list where it is. Otherwise the list scrolls smoothly to that
     * index.
     */
    override fun setVideos(videoList: List<LessonItem>, scrollTo: Int?) {
        adapter.submitList(videoList)
        if (scrollTo != null) {
            requireView().findViewById<RecyclerView>(R.id.lessons).smoothScrollToPosition(scrollTo)
        }
    }

    /**
     * Scrolls the open PDF by i pixels on the vertical axis. When the offset is exactly 0 and i is
     * positive, it returns false without moving, leaving the key to the caller. Otherwise it
     * moves, and loadPages renders the pages now in view. Focus is cleared from the back button
     * before and after the move.
     */
    override fun scrollPdf(i: Int): Boolean {
        requireView().findViewById<ImageView>(R.id.back).clearFocus()
        if (requireView().findViewById<PDFView>(R.id.pdfView).getCurrentYOffset() == 0f && i > 0) {
            return false
        }
        requireView().findViewById<PDFView>(R.id.pdfView).moveRelativeTo(0f, i.toFloat())
        requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
        requireView().findViewById<ImageView>(R.id.back).clearFocus()
        return true
    }

    override fun decrementSeekBar() {
        videoDisplay?.decrement()
    }

    /**
     * Besides telling the video display, this moves the bar itself by 5% of its max. With max
     * 1000, progress goes up by 50.
     */
    override fun incrementSeekBar() {
        videoDisplay?.increment()
        val videoSeekBar = requireView().findViewById<SeekBar>(R.id.video_seekbar)
        videoSeekBar.progress += (videoSeekBar.max * .05).toInt()
    }

    override fun setPdfsSelected(b: Boolean) {
        setFocus(requireView().findViewById<ImageView>(R.id.pdf_button), b)
    }

    /**
     * The TV-only selection setters pair setFocus with isSelected on the same view. On other
     * devices they do nothing.
     */
    override fun setBackSelected(b: Boolean) {
        if (isTv()) {
            setFocus(requireView().findViewById<ImageView>(R.id.back), b)
            requireView().findViewById<ImageView>(R.id.back).isSelected = b
        }
    }

    override fun setPlaySelected(b: Boolean) {
        if (isTv()) {
            setFocus(requireView().findViewById<ImageView>(R.id.video_play_pause), b)
            requireView().findViewById<ImageView>(R.id.video_play_pause).isSelected = b
        }
    }

    override fun setPdfDocumentSelected(b: Boolean) {
        if (isTv()) {
            setFocus(requireView().findViewById<PDFView>(R.id.pdfView), b)
            requireView().findViewById<PDFView>(R.id.pdfView).isSelected = b
        }
    }

    override fun setSeekBarSelected(b: Boolean) {
        if (isTv()) {
            setFocus(requireView().findViewById<SeekBar>(R.id.video_seekbar), b)
            requireView().findViewById<SeekBar>(R.id.video_seekbar).isSelected = b
        }
    }

    /**
     * Focus is cleared from the back button both before and after the fullscreen button's focus is
     * set.
     */
    override fun setFullScreenSelected(b: Boolean) {
        if (isTv()) {
            requireView().findViewById<ImageView>(R.id.back).clearFocus()
            setFocus(requireView().findViewById<ImageView>(R.id.fullscreen), b)
            requireView().findViewById<ImageView>(R.id.fullscreen).isSelected = b
            requireView().findViewById<ImageView>(R.id.back).clearFocus()
        }
    }

    override fun setAdsState(b: Boolean) {
        if (isTv()) {
            setFocus(requireView().findViewById<LottieAnimationView>(R.id.ads), b)
            requireView().findViewById<LottieAnimationView>(R.id.ads).isSelected = b
        }
    }

    /**
     * The background resource of the tab buttons changes only on TV.
     */
    override fun setVideosButton(rStateResource: Int) {
        if (isTv()) {
            requireView().findViewById<ImageView>(R.id.videos_button)
                .setBackgroundResource(rStateResource)
        }
    }

    override fun setPdfButton(rStateResource: Int) {
        if (isTv()) {
            requireView().findViewById<ImageView>(R.id.pdf_button)
                .setBackgroundResource(rStateResource)
        }
    }

    override fun focusPdf() {
        requireView().findViewById<ImageView>(R.id.pdf_button).requestFocus()
    }

    override fun focusVideos() {
        requireView().findViewById<ImageView>(R.id.videos_button).requestFocus()
    }

    /**
     * Rotates to landscape only if the screen is in portrait. Everything except the player and
     * course image is hidden, the window flags are swapped to full screen, and the player is
     * stretched to fill its parent.
     */
    override fun setFullScreen() {
        if (!isLandscape()) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        requireView().findViewById<RecyclerView>(R.id.pdfs).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.lessons).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.close_pdf).visibility = View.GONE
        requireView().findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.pdf_progressBar).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.toolbar).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.course_image).visibility = View.VISIBLE
        activity?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        )
        activity?.window?.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setVideoViewFullScreen()
    }

    // The video view's place in fragment_lessons, kept while it fills the window.
    private var videoViewLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * The original layout params are saved only the first time. A second setFullScreen does not
     * overwrite them with the MATCH_PARENT ones, so setNotFullScreen still puts back the layout's
     * own size.
     */
    private fun setVideoViewFullScreen() {
        val videoView = requireView().findViewById<MyVideoView>(R.id.vimeoPlayer)
        if (videoViewLayoutParams == null) videoViewLayoutParams = videoView.layoutParams
        videoView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
    }

    /**
     * Does nothing until setVideoViewFullScreen has saved params.
     */
    private fun setNotFullScreen() {
        videoViewLayoutParams?.let { requireView().findViewById<MyVideoView>(R.id.vimeoPlayer).layoutParams = it }
    }

    override fun displayPdfs(pdfs: List<PdfItem>) {
        pdfAdapter.submitList(pdfs)
    }

    /**
     * The title goes into the toolbar, then the video display plays the given id and url.
     */
    override fun playVideo(url: String, videoId: Int, title: String, paused: Boolean) {
        requireView().findViewById<TextView>(R.id.toolbar)?.text = title
        videoDisplay?.play(videoId, url)
    }

    override fun playVideo() {
        videoDisplay?.play()
    }

    override fun playPause() {
        videoDisplay?.playPause()
    }

    override fun pause() {
        videoDisplay?.pause()
    }

    /**
     * retainInstance keeps this fragment, and so purchased, currentFile and the timer, across
     * configuration changes such as the rotations requested in this class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        periodicTimer.onCreate()
    }

    override fun displayPurchaseDialog(
        courseId: String,
        name: String,
        url: String,
        price: String,
        description: String
    ) {
        // The billing product id is the course id with a prefix. Course id 42 gives "course_42".
        val courseIdStr = "course_$courseId"
        context?.let {
            PurchaseDialog.Builder(it)
                .withCourseName(name)
                .withCoursePrice(price)
                .withDescription(description)
                .withImage(url)
                .onPositiveClick {
                    // The purchase needs an activity and is skipped if the fragment is detached.
                    activity?.let { act ->
                        billingProvider.purchase(act, courseIdStr)
                    }
                }
                .onContactClick {
                    viewModel.contactClicked()
                }
                .withContactUs(!isTv())
                .build()
                .show()
        }
    }

    override fun openEmail() {
        // SENDTO with a mailto URI limits the chooser to apps that handle that scheme, with the
        // support address filled in.
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("$MAILTO$SUPPORT_EMAIL")

        startActivity(Intent.createChooser(intent, "Sending email..."))
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumed()
        periodicTimer.onResume()
        // Playback resumes at the saved position if a video was playing or an ad had been shown.
        // adDisplayed is then cleared, so a later resume without an ad does not count it again.
        if (viewModel.playing.value == true || viewModel.adDisplayed.value == true) {
            videoDisplay?.onResume(viewModel.seekPosition.value)
        }
        viewModel.adDisplayed.value = false
    }

    override fun hideTrophy() {
        requireView().findViewById<LottieAnimationView>(R.id.ads).visibility = View.GONE
    }

    override fun showAd() {
        // The flag is set before the activity shows the ad, so the onResume that follows restores
        // the video.
        viewModel.adDisplayed.value = true
        (activity as MainActivity).showAd()
    }

    /**
     * The timer is stopped first. Playing state and position are read before videoDisplay.onPause,
     * so they record the state from before pausing. Any exception is logged so that super.onPause
     * always runs.
     */
    override fun onPause() {
        periodicTimer.onPause()
        try {
            viewModel.playing.value = videoDisplay?.isPlaying() == true
            viewModel.seekPosition.value = videoDisplay?.currentTimeSeconds()
            videoDisplay?.onPause()
        } catch (e: Exception) {
            Log.e(LessonsFragment::class.simpleName, e.message, e)
        }
        super.onPause()
    }

    /**
     * MENU goes back and consumes the key. Every other key is passed to the video display, and the
     * view model decides whether it is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        requireView().findViewById<MyVideoView>(R.id.vimeoPlayer).requestFocus()
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            navigateBack()
            true
        } else {
            videoDisplay?.remoteInteraction()
            viewModel.keyDown(keyCode)
        }
    }

    /**
     * On TV the back button gets the opposite focus state to close_pdf, so only one of the two
     * holds focus.
     */
    override fun setClosePdfSelected(b: Boolean) {
        if (isTv()) {
            requireView().findViewById<ImageView>(R.id.back)?.let { setFocus(it, !b) }
            requireView().findViewById<ImageView>(R.id.close_pdf)?.isSelected = b
            requireView().findViewById<ImageView>(R.id.close_pdf)?.let { setFocus(it, b) }
        }
    }
}
