/*
 * Languages known to the app, each tagged with a numeric string code, plus a reverse lookup from
 * code to enum.
 */
package com.draleria.draleria

enum class Languages(val value: String) {
    HEBREW("0"),
    ENGLISH("1"),
    GERMAN("2"),
    FRENCH("3"),
    SPANISH("4"),
    ITALIAN("5"),
    CHINESE("6"),
    RUSSIAN("7"),
    JAPANESE("8"),
    PORTUGUESE("9"),
    ARABIC("11"),
    KOREAN("12"),
    WORLD("13");

    companion object {
        /**
         * Unknown codes fall back to the first entry, HEBREW; for example, "10" returns HEBREW.
         */
        fun getByValue(value: String): Languages {
            return values().firstOrNull { it.value == value } ?: values().first()
        }
    }
}
