/*
 * Builds LessonsViewModel instances for a ViewModelProvider, passing each one the injected Prefs,
 * the BillingProvider and the app's files directory as a string.
 */
package com.draleria.draleria.ui.lessons.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.draleria.draleria.App
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.persistence.prefs.Prefs
import javax.inject.Inject

class LessonsViewModelFactory @Inject constructor(
    val app: App,
    val prefs: Prefs,
    val billingProvider: BillingProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that LessonsViewModel can be assigned to is accepted, and every other class
        // falls through to the exception.
        if (modelClass.isAssignableFrom(LessonsViewModel::class.java)) {
            return LessonsViewModel(prefs, app.filesDir.toString(), billingProvider) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
