/*
 * Defines playback for the lessons screen: play and pause, stepwise seeking, lifecycle hooks,
 * position queries, and a tick for refreshing the UI.
 */
package com.draleria.draleria.ui.lessons.view

interface VideoDisplay {
    fun pause()
    fun play()
    fun tick()
    fun onResume(seekPosition: Float?)
    fun onPause()
    fun currentTimeSeconds(): Float
    fun isPlaying(): Boolean
    fun show()
    fun play(videoId: Int, url: String)
    fun increment()
    fun decrement()
    fun playPause()
    fun remoteInteraction()
}
