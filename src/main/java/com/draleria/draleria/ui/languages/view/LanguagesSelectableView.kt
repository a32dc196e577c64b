/*
 * The three parts of the languages screen that can hold the selection.
 */
package com.draleria.draleria.ui.languages.view

enum class LanguagesSelectableView {
    LanguageList,
    CourseList,
    Description
}
