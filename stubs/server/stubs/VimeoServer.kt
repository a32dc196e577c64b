// Stands in for the Vimeo API (https://api.vimeo.com/videos/<id>): answers the download links of
// the videos that the catalogue (stubs/data/catalogue.json) names. Served by StubServers' local
// TLS MockWebServer.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse

class VimeoServer internal constructor(private val catalogue: Catalogue) {

    /** GET /videos/<id> -> {"download":[360p, 720p]} for a catalogue video, 404 otherwise. */
    fun respond(url: HttpUrl): MockResponse {
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        if (segments.size != 2 || segments[0] != "videos" || segments[1] !in catalogue.videoIds) {
            return json(404, """{"error":"The requested video couldn't be found."}""")
        }
        val id = segments[1]
        val download = JsonArray()
        QUALITIES.forEach { height ->
            download.add(JsonObject().apply {
                addProperty("quality", "${height}p")
                addProperty("link", link(id, height))
            })
        }
        val body = JsonObject().apply {
            add("download", download)
        }
        return json(200, body.toString())
    }

    private fun json(code: Int, body: String) = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/vnd.vimeo.video+json; charset=utf-8")
        .setBody(body)

    companion object {
        /** The heights listed, in order: the app plays download[1], the 720p link. */
        val QUALITIES = listOf(360, 720)

        /** The download link given for video [id] at [height], e.g. link("300032001", 720). */
        fun link(id: String, height: Int) = "https://player.vimeo.example/$id/$height.mp4"
    }
}
