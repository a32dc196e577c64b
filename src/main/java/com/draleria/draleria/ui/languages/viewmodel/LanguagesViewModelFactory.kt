/*
 * Builds LanguagesViewModel from the injected Prefs and BillingProvider when a ViewModelProvider
 * asks for it, and throws IllegalArgumentException for any other class.
 */
package com.draleria.draleria.ui.languages.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.draleria.draleria.network.billing.BillingProvider
import com.draleria.draleria.persistence.prefs.Prefs
import javax.inject.Inject

class LanguagesViewModelFactory @Inject constructor(val prefs: Prefs,
                                                    val billingProvider: BillingProvider) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = when {
        // isAssignableFrom also matches a request for a supertype such as ViewModel itself, which
        // keeps the unchecked cast valid.
        modelClass.isAssignableFrom(LanguagesViewModel::class.java) ->
            LanguagesViewModel(prefs, billingProvider) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class")
    }
}
