/*
 * Holds one course's id, name and image URL, along with its list of lessons.
 */
package com.draleria.draleria.network.backend

data class RemoteCourse(
        val id: String,
        val name: String,
        val imageUrl: String,
        val lessons: List<RemoteLesson>)
