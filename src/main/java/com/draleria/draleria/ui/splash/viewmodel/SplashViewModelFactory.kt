/*
 * Supplies a ViewModelProvider with a SplashViewModel built from the injected Prefs. Asking create
 * for any other class throws IllegalArgumentException.
 */
package com.draleria.draleria.ui.splash.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.draleria.draleria.persistence.prefs.Prefs
import javax.inject.Inject

class SplashViewModelFactory @Inject constructor(
    val prefs: Prefs
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SplashViewModel::class.java)) {
            return SplashViewModel(prefs) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
