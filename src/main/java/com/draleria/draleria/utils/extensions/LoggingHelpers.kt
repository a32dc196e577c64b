/*
 * Logs any value as Gson JSON at debug level under a tag.
 */
package com.draleria.draleria.utils.extensions

import android.util.Log
import com.google.gson.Gson

inline fun <reified T> T.superLog(tag:String = "TAG") {
    Log.d(tag, Gson().toJson(this))
}
