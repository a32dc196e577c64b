/*
 * Base view model that is bound to its view through preInit and cancels its tagged network
 * requests when cleared.
 */
package com.draleria.draleria.base

import androidx.lifecycle.ViewModel
import com.androidnetworking.AndroidNetworking

abstract class BaseViewModel<T : BaseView> : ViewModel() {


    val viewModelName: String
        get() = this.javaClass.canonicalName ?: ""

    open fun restore() {
        /* optional */
    }


    lateinit var view: T

    /**
     * Must run before view, backClicked or a subclass init uses the view; reading the lateinit
     * view earlier throws.
     */
    fun preInit(view: T) {
        this.view = view
        init()
    }

    fun backClicked() {
        view.navigateBack()
    }

    fun onDestroy() {
        // Clear active network requests
        AndroidNetworking.forceCancel(this.javaClass.canonicalName)
    }

    override fun onCleared() = onDestroy()

    abstract fun init()
}
