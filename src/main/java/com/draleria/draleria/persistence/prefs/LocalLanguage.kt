/*
 * Pairs a drawable resource, an id and a Languages value; the class is open so it can be
 * subclassed.
 */
package com.draleria.draleria.persistence.prefs

import androidx.annotation.DrawableRes

import com.draleria.draleria.Languages

open class LocalLanguage(
    @DrawableRes val imageResource: Int,
    val id: String,
    val lang: Languages
)
