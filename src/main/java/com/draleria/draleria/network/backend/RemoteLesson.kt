/*
 * Represents a lesson only by a single URL string, with no other fields.
 */
package com.draleria.draleria.network.backend

data class RemoteLesson(
        val url: String
)
