package com.draleria.draleria.utils.extensions

import android.view.KeyEvent

/**
 * Answers a d-pad key code with the matching lambda's result. The centre key gives false when
 * there is no [center] lambda, and any other key gives false.
 */
fun Int.toDirectionAction(
    up: () -> Boolean,
    right: () -> Boolean,
    left: () -> Boolean,
    down: () -> Boolean,
    center: (() -> Boolean)? = null
): Boolean =
    when (this) {
        KeyEvent.KEYCODE_DPAD_UP -> up()
        KeyEvent.KEYCODE_DPAD_RIGHT -> right()
        KeyEvent.KEYCODE_DPAD_LEFT -> left()
        KeyEvent.KEYCODE_DPAD_DOWN -> down()
        KeyEvent.KEYCODE_DPAD_CENTER -> center?.invoke() ?: false
        else -> false
    }
