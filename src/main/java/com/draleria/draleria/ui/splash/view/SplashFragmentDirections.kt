package com.draleria.draleria.ui.splash.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.draleria.draleria.R

/**
 * The nav graph's actions from the splash screen (Navigation Safe Args form).
 */
class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashFragmentToLanguagesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splashFragment_to_languagesFragment)
    }
}
