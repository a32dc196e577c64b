/*
 * Implements VideoDisplay on a VideoView with overlay controls: a play/pause button, a seek bar
 * with a time tooltip, a remaining-time label and a fullscreen icon. play(videoId, url) loads a
 * path, and once the player is prepared it sizes the seek bar to the duration and scales the view
 * to the video's aspect ratio. Each tick copies the playback position into the seek bar, updates
 * the remaining time, and hides the controls after ten seconds without a touch or
 * remoteInteraction. Touches on the video and remoteInteraction show the controls again and
 * restart that ten-second wait.
 */
package com.draleria.draleria.ui.lessons.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView
import com.draleria.draleria.R
import java.util.Date

class VideoDisplayVideoView(private val videoView: VideoView,
                            private val fullscreen: ImageView,
                            private val videoPlayPause: ImageView,
                            private val videoSeekBar: SeekBar,
                            private val placeholder: View,
                            private val onCompletionListener: MediaPlayer.OnCompletionListener,
                            private val remaining: TextView,
                            private val tooltip: TextView) : VideoDisplay {
    /**
     * Epoch milliseconds of the last touch or remote interaction, which tick compares with the
     * current time to decide when to hide the controls.
     */
    var lastTouch: Long = 0

    init {
        lastTouch = Date().time
        showControls()
        videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Fires both for user drags and for the progress that tick sets, but only user drags
            // seek the video, so tick's own updates never feed back into seekTo.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    videoView.seekTo(progress)
                }
                tooltip.text = toMinutesSeconds(videoSeekBar.progress.toLong())
                val thumb = videoSeekBar.thumb
                val bounds = thumb.bounds
                // Thumb bounds are relative to the seek bar, so adding the bar's x places the
                // tooltip at the thumb's left edge in the parent's coordinates.
                val thumbX = bounds.left + videoSeekBar.x
                tooltip.x = thumbX
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tooltip.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                tooltip.visibility = View.INVISIBLE
            }
        })
        videoPlayPause.setOnClickListener { playPause() }
        videoView.setOnTouchListener { _, _ ->
            lastTouch = Date().time
            showControls()
            // Returning false leaves the touch unconsumed, so the VideoView's own touch handling
            // still runs.
            false
        }
    }

    override fun playPause() {
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    override fun pause() {
        // Does nothing while the video view is hidden, which leaves the icon and the player
        // unchanged until play(videoId, url) or show makes it visible.
        if (videoView.visibility == View.VISIBLE) {
            videoPlayPause.setImageResource(R.drawable.ic_play_arrow_white_24dp)
            videoView.pause()
        }
    }

    private fun showControls() {
        videoPlayPause.visibility = View.VISIBLE
        videoSeekBar.visibility = View.VISIBLE
        remaining.visibility = View.VISIBLE
        fullscreen.visibility = View.VISIBLE
    }

    private fun hideControls() {
        videoPlayPause.visibility = View.GONE
        videoSeekBar.visibility = View.GONE
        remaining.visibility = View.GONE
        fullscreen.visibility = View.GONE
    }

    override fun decrement() {
        // Steps back by 5% of the duration held in max; with max 200000 and progress 60000 this
        // seeks to 50000.
        videoView.seekTo((videoSeekBar.progress - (videoSeekBar.max * .05)).toInt())
    }

    override fun increment() {
        // Same 5% step forward; with max 200000, progress 60000 becomes 70000.
        videoView.seekTo((videoSeekBar.progress + (videoSeekBar.max * .05)).toInt())
    }

    override fun play(videoId: Int, url: String) {
        videoView.visibility = View.VISIBLE
        videoView.setVideoPath(url)
        this.play()
        videoView.setOnCompletionListener(onCompletionListener)
        videoView.setOnPreparedListener { mediaPlayer ->
            videoSeekBar.progress = 0
            placeholder.visibility = View.INVISIBLE
            fullscreen.visibility = View.VISIBLE
            videoPlayPause.visibility = View.VISIBLE
            videoSeekBar.visibility = View.VISIBLE
            videoSeekBar.max = videoView.duration
            // Stretch the view along one axis so the video fills it with its own aspect ratio
            val videoRatio = mediaPlayer.videoWidth.toFloat() / mediaPlayer.videoHeight.toFloat()
            val screenRatio = videoView.width.toFloat() / videoView.height.toFloat()
            // Example: a 16:9 video (1.78) in a 4:3 view (1.33) gives scale 1.33 on X; a 4:3 video
            // in a 16:9 view gives 0.75, so scaleY becomes 1.33.
            val scale = videoRatio / screenRatio
            if (scale >= 1f) {
                videoView.scaleX = scale
            } else {
                videoView.scaleY = 1f / scale
            }
        }
    }

    override fun play() {
        if (videoView.visibility == View.VISIBLE) {
            videoPlayPause.setImageResource(R.drawable.ic_pause_white_24dp)
            videoView.start()
        }
    }

    override fun tick() {
        // Hide the controls after 10 seconds without interaction
        if (Date().time - lastTouch > 10_000) {
            hideControls()
        }
        // The remaining time is max minus progress; 200000 minus 65000 is 135000 ms, which shows
        // as 02:15.
        videoSeekBar.progress = videoView.currentPosition
        remaining.text = toMinutesSeconds((videoSeekBar.max - videoSeekBar.progress).toLong())
    }

    /**
     * Truncates partial seconds and does not cap minutes, so 65999 ms gives 01:05 and 3725000 ms
     * gives 62:05.
     */
    private fun toMinutesSeconds(millis: Long): String {
        val seconds = millis / 1000
        val minutesPart = (seconds / 60).toString().padStart(2, '0')
        val secondsPart = (seconds % 60).toString().padStart(2, '0')
        return "$minutesPart:$secondsPart"
    }

    override fun show() {
        videoView.visibility = View.VISIBLE
    }

    override fun onResume(seekPosition: Float?) {
        // A null position restarts from 0, and the value goes to seekTo in milliseconds, the same
        // unit that currentTimeSeconds returns from currentPosition.
        videoView.seekTo(seekPosition?.toInt() ?: 0)
        videoView.start()
    }

    override fun onPause() {
        videoView.pause()
    }

    override fun isPlaying(): Boolean {
        return videoView.isPlaying
    }

    override fun currentTimeSeconds(): Float {
        return videoView.currentPosition.toFloat()
    }

    override fun remoteInteraction() {
        // Lets non-touch input show the controls and restart the ten-second hide wait that tick
        // checks.
        lastTouch = Date().time
        showControls()
    }
}
