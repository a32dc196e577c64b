/*
 * Video record saved per course as JSON; isFree may be null.
 */
package com.draleria.draleria.persistence.prefs

data class LocalVideo(
    val id: String,
    val name: String,
    val urlCurrent: String,
    val description: String,
    val isFree: Boolean?
)
