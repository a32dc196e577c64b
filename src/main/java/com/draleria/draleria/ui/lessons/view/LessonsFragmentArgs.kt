package com.draleria.draleria.ui.lessons.view

import android.os.Bundle

/**
 * The lessons screen's arguments from the nav graph (Navigation Safe Args form). A missing string
 * reads as null; a missing rtl as false.
 */
data class LessonsFragmentArgs(
    val courseId: String?,
    val name: String?,
    val url: String?,
    val imageUrl: String?,
    val rtl: Boolean
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LessonsFragmentArgs {
            bundle.classLoader = LessonsFragmentArgs::class.java.classLoader
            return LessonsFragmentArgs(
                bundle.getString("courseId"),
                bundle.getString("name"),
                bundle.getString("url"),
                bundle.getString("imageUrl"),
                bundle.getBoolean("rtl", false)
            )
        }
    }
}
