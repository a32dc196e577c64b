/*
 * Preloads language and course data while the splash screen shows, then tells the view to move on.
 * The coroutine in init stores the supported language list and starts one request per entry in
 * USED_LANGUAGES, plus a timer. It waits for all of them before it calls navigateToNextScreen.
 * Course results go into Prefs as they arrive, and a failure only ends the wait.
 */
package com.draleria.draleria.ui.splash.viewmodel

import androidx.lifecycle.viewModelScope
import com.draleria.draleria.LANG_COURSES_MAP
import com.draleria.draleria.LANG_FLAG_MAP
import com.draleria.draleria.USED_LANGUAGES
import com.draleria.draleria.base.BaseViewModel
import com.draleria.draleria.network.ServerRequest
import com.draleria.draleria.network.backend.requests.InitialLoadRequest
import com.draleria.draleria.persistence.prefs.LocalCourse
import com.draleria.draleria.persistence.prefs.LocalLanguage
import com.draleria.draleria.persistence.prefs.Prefs
import com.draleria.draleria.ui.splash.di.SplashContract
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class SplashViewModel(
    val prefs: Prefs
): BaseViewModel<SplashContract.View>() {
    override fun init() {
        viewModelScope.launch {

            // Holds one Deferred per language and one for the delay; their strings are only
            // awaited, never read.
            val jobs = arrayListOf<Deferred<String>>()

            //init supported languages
            prefs.languageList(USED_LANGUAGES.map { LocalLanguage(LANG_FLAG_MAP[it] ?: 0, it.value, it) })

            USED_LANGUAGES.forEach {
                jobs.add(async {
                    // Turns the callback request into a suspend call. Every path must resume
                    // exactly once, or the awaits below never finish. A language with no
                    // LANG_COURSES_MAP entry resumes at once.
                    suspendCoroutine { cont ->
                        val courseIds = LANG_COURSES_MAP[it]?: run { cont.resume(""); return@suspendCoroutine }
                        val languageId = it.value

                        val req = InitialLoadRequest(courseIds, viewModelName)
                        req.listener = object : ServerRequest.ResponseListener<InitialLoadRequest.Response> {
                            override fun onResponse(resp: InitialLoadRequest.Response) {
                                val languages = resp.languages
                                // Each key of the response's languages map becomes a LocalCourse,
                                // and missing entries are dropped.
                                val courses = languages.keys.map { lang ->
                                    languages[lang]?.let { info ->
                                        LocalCourse(lang, info.Name, info.Icon, info.Makat)
                                    }
                                }.filterNotNull()

                                prefs.languageCourses(languageId, courses)
                                cont.resume("")
                            }
                        }
                        req.errorListener = object : ServerRequest.ErrorListener {
                            override fun onError(errNum: Int, message: String) {
                                // On error, this language's stored courses are left as they were.
                                cont.resume("")
                            }
                        }
                        req.start()
                    }})
            }

            // minimum time the splash screen stays visible
            jobs.add(async {
                delay(4000)
                return@async ""
            })

            // Navigation waits for the slower of the 4000 ms delay and the last request. If all
            // requests finish in 1 s, the splash still shows for 4 s.
            jobs.forEach { it.await() }

            view.navigateToNextScreen()
        }
    }
}
