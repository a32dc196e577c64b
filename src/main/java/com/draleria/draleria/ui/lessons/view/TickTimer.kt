/*
 * Runs action on the main thread every interval milliseconds, 1000 by default, by having a
 * Runnable repost itself after each run. onCreate must run first, because until then the handler
 * is null and onResume and onPause do nothing.
 */
package com.draleria.draleria.ui.lessons.view

import android.os.Handler
import android.os.Looper

class TickTimer(private val interval: Long = 1000, var action: (() -> Unit)? = null) {
    var timerHandler: Handler? = null
    private val timerTickerMethod: Runnable = object : Runnable {
        override fun run() {
            action?.invoke()

            timerHandler?.postDelayed(this, interval)
        }
    }

    fun onResume() {
        timerHandler?.post(timerTickerMethod)
    }

    fun onPause() {
        timerHandler?.removeCallbacks(timerTickerMethod)
    }

    fun onCreate() {
        timerHandler = Handler(Looper.getMainLooper())
    }
}
