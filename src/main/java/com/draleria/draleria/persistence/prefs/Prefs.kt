/*
 * Contract for key-value persistence: a purchased flag per SKU, plus languages, courses, PDFs and
 * videos. Each overload pair matches a getter, which takes only ids, with a setter that also takes
 * the value.
 */
package com.draleria.draleria.persistence.prefs

interface Prefs {
    fun courseBought(sku: String)
    fun isCourseBought(sku: String): Boolean
    fun languageList(): List<LocalLanguage>
    fun languageCourses(langId: String): List<LocalCourse>
    fun languageList(list: List<LocalLanguage>)
    fun languageCourses(langId: String, courses: List<LocalCourse>)
    fun course(id: String): String?
    fun course(id: String, course: String?)
    fun coursePdfs(id: String, list: List<LocalPdf>)
    fun courseVideos(id: String, list: List<LocalVideo>)
    fun courseVideos(id: String): List<LocalVideo>
    fun coursePdfs(id: String): List<LocalPdf>
}
