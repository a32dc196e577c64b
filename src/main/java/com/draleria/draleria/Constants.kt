/*
 * App-wide settings: thresholds for the rate-us popup, switches for ads and in-app purchases, and
 * the languages in use with their course ids.
 */
package com.draleria.draleria

const val AD_MOB_INTERVAL = 40
const val MINIMUM_OPEN_TIMES_BEFORE_RATE_US_POPUP = 2
const val MINIMUM_DAYS_BEFORE_RATE_US_POPUP = 2
const val MINIMUM_DAYS_BEFORE_RATE_US_POPUP_AFTER_CLICKED_LATER = 2
val SHOW_ADS = false
const val ENABLE_IN_APP_PURCHASES = true
/**
 * Nine of the thirteen Languages entries, leaving out PORTUGUESE, ARABIC, KOREAN and WORLD. The
 * keys of LANG_COURSES_MAP are exactly these nine.
 */
val USED_LANGUAGES = listOf(
    Languages.HEBREW, Languages.ENGLISH, Languages.GERMAN, Languages.FRENCH, Languages.SPANISH, Languages.ITALIAN,
    Languages.CHINESE, Languages.RUSSIAN, Languages.JAPANESE
)

// Course id(s) for each language, comma-separated when there are several
val LANG_COURSES_MAP = mapOf(
    Languages.HEBREW to "9,175",
    Languages.ENGLISH to "32",
    Languages.GERMAN to "43",
    Languages.FRENCH to "53",
    Languages.SPANISH to "63",
    Languages.ITALIAN to "73",
    Languages.CHINESE to "83",
    Languages.RUSSIAN to "93",
    Languages.JAPANESE to "103",
)
