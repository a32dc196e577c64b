package com.draleria.draleria.utils.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical layout manager whose smoothScrollToPosition moves at a settable speed: one inch of
 * screen takes [speed] ms.
 */
class SmoothLayoutManager(private val context: Context) : LinearLayoutManager(context) {

    private var speed = 25f

    /**
     * Sets the milliseconds per inch of smooth scrolling, and returns this manager for chaining.
     */
    fun setSpeedOfSmooth(ms: Int): SmoothLayoutManager {
        speed = ms.toFloat()
        return this
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
                speed / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
