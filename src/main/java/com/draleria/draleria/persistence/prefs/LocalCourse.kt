/*
 * Course record that PrefsImpl saves as JSON, grouped per language id.
 */
package com.draleria.draleria.persistence.prefs

data class LocalCourse (
    val id: String,
    val name: String,
    val imageUrl: String,
    val catalogNum: String
)
