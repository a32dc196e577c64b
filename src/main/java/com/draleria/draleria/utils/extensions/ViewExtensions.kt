package com.draleria.draleria.utils.extensions

import android.view.View

/**
 * VISIBLE when [visible], GONE otherwise.
 */
fun View.setVisibilityWithGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The same as [View.setVisibilityWithGone], for callers that pass the view as an argument. The JVM
 * name keeps it apart from the extension, which compiles to the same static signature.
 */
@JvmName("setVisibilityWithGoneOf")
fun setVisibilityWithGone(view: View, visible: Boolean) = view.setVisibilityWithGone(visible)
