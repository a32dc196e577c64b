/*
 * Builds the navigation action from the languages screen to the lessons screen. The companion's
 * factory wraps five values in a private NavDirections, and its arguments Bundle carries them
 * under fixed string keys, with rtl stored as a boolean.
 */
package com.draleria.draleria.ui.languages.view

import android.os.Bundle
import androidx.navigation.NavDirections
import com.draleria.draleria.R

/**
 * The nav graph's actions from the languages screen (Navigation Safe Args form); the argument
 * names are those LessonsFragmentArgs reads.
 */
class LanguagesFragmentDirections private constructor() {
    private data class ActionLanguagesFragmentToLessonsFragment(
        val courseId: String,
        val name: String,
        val url: String,
        val rtl: Boolean,
        val imageUrl: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_languagesFragment_to_lessonsFragment

        /**
         * A new Bundle on each call; renaming a key here but not in LessonsFragmentArgs makes that
         * string read back there as null, or rtl as false.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("courseId", courseId)
            putString("name", name)
            putString("url", url)
            putBoolean("rtl", rtl)
            putString("imageUrl", imageUrl)
        }
    }

    companion object {
        fun actionLanguagesFragmentToLessonsFragment(courseId: String, name: String, url: String, rtl: Boolean, imageUrl: String): NavDirections =
            ActionLanguagesFragmentToLessonsFragment(courseId, name, url, rtl, imageUrl)
    }
}
