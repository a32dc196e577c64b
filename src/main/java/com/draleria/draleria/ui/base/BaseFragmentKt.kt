/*
 * Toggles a view's focus: true requests focus and false clears it, and the plain function exposes
 * the same toggle to Java as setFocusOf.
 */
@file:JvmName("BaseFragmentKt")

package com.draleria.draleria.ui.base

import android.view.View

fun View.setFocus(selected: Boolean) {
    if (selected) requestFocus()
    else clearFocus()
}

@JvmName("setFocusOf")
fun setFocus(view: View, selected: Boolean) = view.setFocus(selected)
