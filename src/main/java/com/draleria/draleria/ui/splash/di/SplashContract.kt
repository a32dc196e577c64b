/*
 * Defines the view callback the splash view model uses to move the app onward.
 */
package com.draleria.draleria.ui.splash.di

import com.draleria.draleria.base.BaseView

class SplashContract {
    interface View : BaseView{
        fun navigateToNextScreen()
    }
}
