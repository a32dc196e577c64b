/*
 * Describes a language by its id, name and image, and holds its courses as a list.
 */
package com.draleria.draleria.network.backend

data class RemoteLanguage(
        val courses: List<RemoteCourse>,
        val name: String,
        val imageUrl: String,
        val id: String)
