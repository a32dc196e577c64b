/*
 * Plays a lesson video in a Vimeo player view, alongside a shared full-screen view, a Lottie
 * placeholder animation and a touch overlay, all supplied through the nested Builder.
 * Builder.build copies these collaborators in and registers the ready and state listeners;
 * play(videoId, url) then ties the player to the lifecycle, starts the placeholder and initializes
 * the player. When the player is ready it hides the full-screen view and, if the view model says
 * playback is on, resumes at the saved position; a failed init and the end of the video go to the
 * caller's callbacks. Overlay touches drive two Timers that show the full-screen view after 700 ms
 * and hide it 5 s after the last touch.
 */
package com.draleria.draleria.ui.lessons.view

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerReadyListener
import com.ct7ct7ct7.androidvimeoplayer.listeners.VimeoPlayerStateListener
import com.ct7ct7ct7.androidvimeoplayer.model.PlayerState
import com.ct7ct7ct7.androidvimeoplayer.model.TextTrack
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView
import com.draleria.draleria.ui.lessons.viewmodel.LessonsViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoDisplayVimeo: VideoDisplay {

    private var viewModel: LessonsViewModel? = null
    private var fullScreen: View? = null
    private var vimeoPlayer: VimeoPlayerView? = null
    private var placeholder: LottieAnimationView? = null
    private var overlay: View? = null
    /**
     * This timer is replaced on every reschedule because a cancelled Timer cannot take new tasks;
     * it is created with the object and is not a daemon.
     */
    private var goneTimer = Timer("GONE", false)
    /**
     * Null means no show is pending, which stops repeated touches from stacking show tasks.
     */
    private var showTimer: Timer? = null
    private var videoEndedListener: (() -> Unit)? = null
    private var loadFailedListener: (() -> Unit)? = null
    private var lifecycle: Lifecycle? = null

    private fun onVimeoInitFailed() {
        fullScreen?.visibility = View.GONE
        loadFailedListener?.invoke()
    }

    private fun onVimeoReady() {
        vimeoPlayer?.visibility = View.VISIBLE
        fullScreen?.visibility = View.GONE
        // Playback resumes only when the view model's flag is exactly true; a null or false flag
        // leaves the player visible but idle.
        if (true == viewModel?.playing?.value) {
            vimeoPlayer?.play()
            // The seek and the second play happen only when the view model holds a position;
            // otherwise the first play call stands alone.
            viewModel?.seekPosition?.value?.let { position ->
                vimeoPlayer?.seekTo(position)
                vimeoPlayer?.play()
            }
        }
    }

    private val readyListener = object: VimeoPlayerReadyListener {
        override fun onReady(
            title: String,
            duration: Float,
            textTrackArray: Array<out TextTrack>
        ) {
            onVimeoReady()
        }

        override fun onInitFailed() {
            onVimeoInitFailed()
        }
    }

    private val stateListener = object: VimeoPlayerStateListener {
        override fun onPlaying(duration: Float) {
            println()
        }

        override fun onPaused(seconds: Float) {
            println()
        }

        override fun onEnded(duration: Float) {
            videoEndedListener?.invoke()
        }
    }

    fun onViewCreated() {
        vimeoPlayer?.addReadyListener(readyListener)
        vimeoPlayer?.addStateListener(stateListener)
    }

    override fun isPlaying(): Boolean {
        return PlayerState.PLAYING == vimeoPlayer?.playerState
    }

    override fun play(videoId: Int, url: String) {
        // This needs the lifecycle set through the Builder; without it the player is never added
        // as an observer.
        vimeoPlayer?.let { lifecycle?.addObserver(it) }
        placeholder?.repeatCount = LottieDrawable.INFINITE
        placeholder?.playAnimation()
        addVideoListeners()
        // The outcome arrives later through readyListener, which routes to onVimeoReady or
        // onVimeoInitFailed.
        vimeoPlayer?.initialize(true, videoId)
    }

    private fun addVideoListeners() {
        // Returning false leaves the touch unconsumed. Touches at 0 s and 3 s give one show at 0.7
        // s, because the show timer is already pending at 3 s, and one hide at 8 s, because the
        // second touch restarts the hide countdown.
        overlay?.setOnTouchListener { _, _ ->
            scheduleShowTimer()
            scheduleHideTimer()
            false
        }
    }

    private fun scheduleHideTimer() {
        // Cancelling drops the pending hide, so the 5000 ms countdown always runs from the latest
        // touch.
        goneTimer.cancel()
        goneTimer = Timer("GONE", false)
        goneTimer.schedule(object: TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the view change is sent to
                // Dispatchers.Main; with no lifecycle nothing happens.
                lifecycle?.coroutineScope?.launch(Dispatchers.Main) {
                    fullScreen?.visibility = View.GONE
                }
            }
        }, 5000)
    }

    private fun scheduleShowTimer() {
        if (showTimer == null) {
            val timer = Timer("SHOW", false)
            showTimer = timer
            timer.schedule(object: TimerTask() {
                override fun run() {
                    lifecycle?.coroutineScope?.launch(Dispatchers.Main) {
                        fullScreen?.visibility = View.VISIBLE
                    }
                    // Clearing this lets the first touch after the show fires start a new show
                    // timer.
                    showTimer = null
                    // Ends the timer's thread, which a fired timer would otherwise keep idle.
                    timer.cancel()
                }
            }, 700)
        }
    }

    override fun onPause() {
        // Both timers stop here so no visibility change fires while paused; the next touch
        // replaces goneTimer anyway.
        goneTimer.cancel()
        showTimer?.cancel()
        showTimer = null
        vimeoPlayer?.pause()
    }

    override fun show() {
        vimeoPlayer?.visibility = View.VISIBLE
        fullScreen?.visibility = View.VISIBLE
    }

    override fun onResume(seekPosition: Float?) {
        // The player resumes from its own position.
        vimeoPlayer?.play()
    }

    override fun currentTimeSeconds(): Float {
        // Reports 0 when no player was supplied.
        return vimeoPlayer?.currentTimeSeconds ?: 0f
    }

    override fun tick() {

    }

    override fun pause() {

    }

    override fun decrement() {

    }

    override fun increment() {

    }

    override fun playPause() {

    }

    override fun remoteInteraction() {

    }

    override fun play() {

    }

    /**
     * Every collaborator is optional; any left unset turns the calls that use it into no-ops
     * through safe calls.
     */
    class Builder {
        private var viewModel: LessonsViewModel? = null
        private var fullScreen: View? = null
        private var lifecycle: Lifecycle? = null
        private var vimeoPlayer: VimeoPlayerView? = null
        private var placeholder: LottieAnimationView? = null
        private var overlay: View? = null
        private var videoEndedListener: (() -> Unit)? = null
        private var loadFailedListener: (() -> Unit)? = null

        fun build(): VideoDisplayVimeo {
            val display = VideoDisplayVimeo()
            display.viewModel = viewModel
            display.lifecycle = lifecycle
            display.placeholder = placeholder
            display.overlay = overlay
            display.vimeoPlayer = vimeoPlayer
            display.fullScreen = fullScreen
            display.loadFailedListener = loadFailedListener
            display.videoEndedListener = videoEndedListener
            // This must follow the vimeoPlayer assignment; called any earlier, it would find a
            // null player and register no listeners.
            display.onViewCreated()
            return display
        }

        fun withViewModel(viewModel: LessonsViewModel): Builder {
            this.viewModel = viewModel
            return this
        }

        fun withFullScreen(fullScreen: View): Builder {
            this.fullScreen = fullScreen
            return this
        }

        fun withPlayer(vimeoPlayer: VimeoPlayerView): Builder {
            this.vimeoPlayer = vimeoPlayer
            return this
        }

        fun withLifecycle(lifecycle: Lifecycle): Builder {
            this.lifecycle = lifecycle
            return this
        }

        fun withAnimatedPlaceholder(placeholder: LottieAnimationView): Builder {
            this.placeholder = placeholder
            return this
        }

        fun withOverlay(overlay: View): Builder {
            this.overlay = overlay
            return this
        }

        fun withLoadFailedListener(loadFailedListener: () -> Unit): Builder {
            this.loadFailedListener = loadFailedListener
            return this
        }

        fun withVideoEndedListener(videoEndedListener: () -> Unit): Builder {
            this.videoEndedListener = videoEndedListener
            return this
        }
    }
}
