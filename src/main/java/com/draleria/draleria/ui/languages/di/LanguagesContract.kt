/*
 * Declares the screen interface that the languages view model drives: scrolling, filling the
 * language and course lists, showing or resetting a description, moving focus, sharing and
 * navigating to lessons. The outer class only groups the interface.
 */
package com.draleria.draleria.ui.languages.di

import com.draleria.draleria.base.BaseView
import com.draleria.draleria.ui.languages.view.list.CourseItem
import com.draleria.draleria.ui.languages.view.list.LanguageItem

class LanguagesContract {
    interface View : BaseView {
        fun scroll(position: Int)
        fun smoothScroll(position: Int)
        fun setLanguages(languages: List<LanguageItem>)
        fun setNoDescription()
        fun setCourses(courses: List<CourseItem>, animate: Int)
        fun setDescription(content: String, name: String, imageUrl: String, rtl: Boolean, id: String)
        fun descriptionFocus(b: Boolean)
        fun resetDescription(language: String)
        fun navigateToLessons(id: String, name: String, url: String, rtl: Boolean, imageUrl: String)
        fun shareText()
    }
}
