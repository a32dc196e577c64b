/*
 * PDF record that PrefsImpl saves as JSON, grouped per course id.
 */
package com.draleria.draleria.persistence.prefs

data class LocalPdf(
    val id: String,
    val name: String,
    val fullFileName: String
)
