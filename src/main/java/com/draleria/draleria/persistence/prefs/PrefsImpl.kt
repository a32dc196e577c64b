/*
 * Persists app data in the default SharedPreferences: purchase flags as booleans, lists as Gson
 * JSON strings, and single course strings as they are. Each key is a companion prefix joined to an
 * id, so values saved for different ids never collide. The language readers return an empty list
 * when their key is absent, and the PDF and video readers also return empty on any parse
 * exception.
 */
package com.draleria.draleria.persistence.prefs

import android.app.Application
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

class PrefsImpl @Inject constructor(
    application: Application
) : Prefs {

    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)

    /**
     * Writes with commit, so the flag is saved synchronously before this returns; for example, sku
     * "abc" is stored under "SKU_BOUGHT_abc".
     */
    override fun courseBought(sku: String) = saveBoolean("$SKU_BOUGHT$sku", true)
    /**
     * An SKU that was never saved reads as false.
     */
    override fun isCourseBought(sku: String) = getBooleanOrFalse("$SKU_BOUGHT$sku")

    private fun saveString(key: String, value: String) {
        preferences.run {
            edit().run {
                putString(key, value)
                // apply saves asynchronously, unlike the commit used for purchase flags.
                apply()
            }
        }
    }

    private fun saveBoolean(key: String, value: Boolean) {
        preferences.run {
            edit().run {
                putBoolean(key, value)
                commit()
            }
        }
    }

    /**
     * Never returns null, so the PDF and video readers always pass Gson a string.
     */
    private fun getStringOrBlank(key: String) = getStringOrDefault(key, "") ?: ""
    private fun getStringOrNull(key: String): String? = getStringOrDefault(key, null)
    private fun getBooleanOrFalse(key: String): Boolean = preferences.getBoolean(key, false)

    private fun getStringOrDefault(key: String, default: String?): String? = preferences.getString(key, default)

    override fun languageList(): List<LocalLanguage> =
        Gson().fromJson(
            getStringOrNull(LANGUAGE_LIST),
            object : TypeToken<List<LocalLanguage>>() {}.type
        ) ?: emptyList()

    /**
     * The key is LANGUAGE_ followed by langId; for example, "en" gives "LANGUAGE_en".
     */
    override fun languageCourses(langId: String, courses: List<LocalCourse>) = saveList("$LANGUAGE_ID$langId", courses)

    override fun languageCourses(langId: String): List<LocalCourse> =
        Gson().fromJson(
            getStringOrNull("$LANGUAGE_ID$langId"),
            object : TypeToken<List<LocalCourse>>() {}.type
        ) ?: emptyList()

    private fun <T> getJsonList(jsonString: String, type: Class<T>): List<T> {
        val gson = Gson()
        val tokenType = object : TypeToken<List<T>>() {}.type
        return try {
            gson.fromJson(jsonString, tokenType)
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun course(id: String) = getStringOrNull("$COURSE_ID$id")
    /**
     * A null course is saved as empty text, so course(id) then returns that text rather than null.
     */
    override fun course(id: String, course: String?) = saveString("$COURSE_ID$id", course ?: "")

    override fun languageList(list: List<LocalLanguage>) = saveList(LANGUAGE_LIST, list)

    /**
     * PDF and video keys append the id with no separator; for example, id 42 gives "pdfList42" and
     * "videoList42".
     */
    override fun coursePdfs(id: String, list: List<LocalPdf>) = saveList("$PDF_LIST$id", list)

    override fun courseVideos(id: String, list: List<LocalVideo>) = saveList("$VIDEO_LIST$id", list)

    override fun coursePdfs(id: String): List<LocalPdf> =
        try {
            Gson().fromJson(getStringOrBlank("$PDF_LIST$id"), object : TypeToken<List<LocalPdf>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

    override fun courseVideos(id: String): List<LocalVideo> =
        try {
            Gson().fromJson(getStringOrBlank("$VIDEO_LIST$id"), object : TypeToken<List<LocalVideo>>() {}.type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

    /**
     * Serializes the list with Gson and stores it through saveString, so every list write uses
     * apply.
     */
    private fun <T> saveList(key: String, list: List<T>) {
        Gson().toJson(list)
            .apply { saveString(key, this) }
    }

    /**
     * These are key prefixes; renaming one leaves data saved under the old key unreachable.
     */
    companion object {
        private const val LANGUAGE_LIST = "languageList"
        private const val LANGUAGE_ID = "LANGUAGE_"
        private const val COURSE_ID = "COURSE_"
        private const val PDF_LIST = "pdfList"
        private const val VIDEO_LIST = "videoList"
        private const val SKU_BOUGHT = "SKU_BOUGHT_"
    }
}
