/*
 * Contract a screen exposes to its view model: spinner toggles, orientation check, back navigation
 * and NavController access.
 */
package com.draleria.draleria.base

import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController

interface BaseView : LifecycleOwner {
    fun enableSpinner()

    fun disableSpinner()

    fun isLandscape(): Boolean

    fun navigateBack()

    fun navController(): NavController
}
