/*
 * Boolean form of SharedPreferenceLiveData that reads with getBoolean and writes with apply;
 * observers then update when the base class listener sees the key change.
 */
package com.draleria.draleria.persistence.prefs

import android.content.SharedPreferences

class SharedPreferenceBooleanLiveData(
    val prefs: SharedPreferences,
    key: String,
    defValue: Boolean
) : SharedPreferenceLiveData<Boolean>(prefs, key, defValue) {

    override fun getValueFromPreferences(key: String, defValue: Boolean) = sharedPrefs.getBoolean(key, defValue)

    override fun setSharedPreferences(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
