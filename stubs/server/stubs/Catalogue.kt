// Stands in for the content database behind the real backend (http://backend.example) and the
// Vimeo account: the course catalogue read from the class-path resource /catalogue.json
// (stubs/data), shared by BackendServer and VimeoServer.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.InputStreamReader

class Catalogue private constructor(courses: List<JsonObject>) {

    /** The course objects as the backend answers them, by ProductID ("32", "9", ...). */
    val courses: Map<String, JsonObject> = courses.associateBy { it.get("ProductID").asString }

    /** The Vimeo ids of every "vimeo" lesson: the last path segment of its Url_Current. */
    val videoIds: Set<String> = courses
        .flatMap { it.getAsJsonArray("DigitalProductItemList") ?: emptyList() }
        .map { it.asJsonObject }
        .filter { it.get("FileType")?.asString == "vimeo" }
        .mapNotNull { it.get("Url_Current")?.asString?.substringAfterLast('/') }
        .toSet()

    companion object {
        const val RESOURCE = "/catalogue.json"

        fun load(): Catalogue {
            val stream = Catalogue::class.java.getResourceAsStream(RESOURCE)
                ?: error("class-path resource $RESOURCE not found (stubs/data)")
            val root = InputStreamReader(stream, Charsets.UTF_8).use { JsonParser.parseReader(it) }.asJsonObject
            return Catalogue(root.getAsJsonArray("courses").map { it.asJsonObject })
        }
    }
}
