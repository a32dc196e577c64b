/*
 * Lookup tables keyed by Languages that give each language its flag drawable, the locale language
 * codes that identify it, and its welcome-text string resource. Each of the three maps has an
 * entry for all thirteen Languages values, not just the nine in USED_LANGUAGES, so a lookup by any
 * enum value finds an entry. LANG_DISPLAY_MAP holds a list per language so that Hebrew can carry
 * both of its codes, "iw" and "he". WORLD has no data of its own here and reuses the "he" code and
 * the English welcome text. Where a Locale constant exists, it supplies the code; the other codes
 * are written out as two-letter strings.
 */
package com.draleria.draleria

import java.util.Locale

const val SUPPORT_EMAIL = "support@mail.example"

// Flag drawable for each language
val LANG_FLAG_MAP = mapOf(
    Languages.HEBREW to R.drawable.israel,
    Languages.ENGLISH to R.drawable.britain,
    Languages.GERMAN to R.drawable.germany,
    Languages.FRENCH to R.drawable.france,
    Languages.SPANISH to R.drawable.spain,
    Languages.ITALIAN to R.drawable.italy,
    Languages.CHINESE to R.drawable.china,
    Languages.RUSSIAN to R.drawable.russia,
    Languages.JAPANESE to R.drawable.japan,
    Languages.PORTUGUESE to R.drawable.brazil,
    Languages.ARABIC to R.drawable.saudi_arabia,
    Languages.KOREAN to R.drawable.korea,
    Languages.WORLD to R.drawable.world
)

// Locale language codes for each language
val LANG_DISPLAY_MAP = mapOf(
    Languages.HEBREW to listOf(
        "iw",  // Hebrew code used by Android
        "he"   // Hebrew ISO 639-1 code
    ),
    Languages.ENGLISH to listOf(Locale.ENGLISH.language),  // English
    Languages.GERMAN to listOf(Locale.GERMAN.language),  // German
    Languages.FRENCH to listOf(Locale.FRENCH.language),  // French
    Languages.SPANISH to listOf("es"),  // Spanish
    Languages.ITALIAN to listOf(Locale.ITALIAN.language),  // Italian
    Languages.CHINESE to listOf(Locale.CHINESE.language),  // Chinese
    Languages.RUSSIAN to listOf("ru"),  // Russian
    Languages.JAPANESE to listOf(Locale.JAPANESE.language),  // Japanese
    Languages.PORTUGUESE to listOf("pt"),  // Portuguese
    Languages.ARABIC to listOf("ar"),  // Arabic
    Languages.KOREAN to listOf(Locale.KOREAN.language),  // Korean
    Languages.WORLD to listOf("he")  // World
)

// Welcome text resource for each language
val LANG_WELCOME = mapOf(
    Languages.HEBREW to R.string.WELCOME_TEXT_TV_IW,
    Languages.ENGLISH to R.string.WELCOME_TEXT_TV,
    Languages.GERMAN to R.string.WELCOME_TEXT_TV_DE,
    Languages.FRENCH to R.string.WELCOME_TEXT_TV_FR,
    Languages.SPANISH to R.string.WELCOME_TEXT_TV_ES,
    Languages.ITALIAN to R.string.WELCOME_TEXT_TV_IT,
    Languages.CHINESE to R.string.WELCOME_TEXT_TV_ZH,
    Languages.RUSSIAN to R.string.WELCOME_TEXT_TV_RU,
    Languages.JAPANESE to R.string.WELCOME_TEXT_TV_JA,
    Languages.PORTUGUESE to R.string.WELCOME_TEXT_TV_PT,
    Languages.ARABIC to R.string.WELCOME_TEXT_TV_AR,
    Languages.KOREAN to R.string.WELCOME_TEXT_TV_KO,
    Languages.WORLD to R.string.WELCOME_TEXT_TV
)
