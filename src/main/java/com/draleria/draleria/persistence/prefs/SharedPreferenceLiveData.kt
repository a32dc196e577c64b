/*
 * Exposes one SharedPreferences key as LiveData, with subclasses supplying the typed read and
 * write. While the LiveData is observed, it loads the value on activation and reloads it whenever
 * the listener reports that key. saveValue reaches observers only through that listener, not by
 * setting the value directly.
 */
package com.draleria.draleria.persistence.prefs

import android.content.SharedPreferences

import androidx.lifecycle.LiveData

abstract class SharedPreferenceLiveData<T>(
    internal var sharedPrefs : SharedPreferences,
    private var key: String,
    private var defValue: T) : LiveData<T>() {

    fun saveValue(value: T) {
        setSharedPreferences(key, value)
    }

    internal abstract fun getValueFromPreferences(key: String, defValue: T): T
    internal abstract fun setSharedPreferences(key: String, value : T)

    /**
     * Held in a field because SharedPreferences keeps its listeners weakly, so an unreferenced
     * lambda could be collected and stop firing.
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, s ->
        if (this.key == s) {
            value = getValueFromPreferences(s, defValue)
        }
    }

    override fun onActive() {
        super.onActive()
        // Loads the value before registering, so a new observer gets the current value even if the
        // key never changes.
        value = getValueFromPreferences(key, defValue)
        sharedPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    override fun onInactive() {
        // Unregisters so that inactive instances stop reloading values.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener)
        super.onInactive()
    }
}
