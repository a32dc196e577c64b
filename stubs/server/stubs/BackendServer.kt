// Stands in for the app's content backend, http://backend.example/api/ContentApi/ (course list,
// course details) and the files it hosts under http://backend.example/files/ (PDFs, icons),
// answering from stubs/data. Served by StubServers' local MockWebServers.
package stubs

import com.google.gson.JsonObject
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

class BackendServer internal constructor(private val catalogue: Catalogue) {

    /** While true every request answers 500 (a test's way to make the backend fail). */
    @Volatile
    var failing: Boolean = false

    /**
     * GET /api/ContentApi/DigitalProductMainDetails/<id,id,..> -> {"<id>":{"Name","Makat","Icon"}},
     *     unknown ids left out, 404 when none is known;
     * GET /api/ContentApi/<courseId> -> the course, 404 when unknown;
     * GET /files/<name> -> the class-path resource /files/<name>, 404 when absent.
     */
    fun respond(url: HttpUrl): MockResponse {
        if (failing) return json(500, """{"Message":"An error has occurred."}""")
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        return when {
            segments.size == 4 && segments[0] == "api" && segments[1] == "ContentApi" &&
                segments[2] == "DigitalProductMainDetails" -> mainDetails(segments[3])
            segments.size == 3 && segments[0] == "api" && segments[1] == "ContentApi" -> course(segments[2])
            segments.size == 2 && segments[0] == "files" -> file(segments[1])
            else -> notFound()
        }
    }

    private fun mainDetails(ids: String): MockResponse {
        val result = JsonObject()
        ids.split(',').map { it.trim() }.distinct().forEach { id ->
            catalogue.courses[id]?.let { course ->
                result.add(id, JsonObject().apply {
                    addProperty("Name", course.get("ProductName").asString)
                    addProperty("Makat", course.get("Makat").asString)
                    addProperty("Icon", course.get("ProductMobileIcon").asString)
                })
            }
        }
        return if (result.size() == 0) notFound() else json(200, result.toString())
    }

    private fun course(id: String): MockResponse =
        catalogue.courses[id]?.let { json(200, it.toString()) } ?: notFound()

    private fun file(name: String): MockResponse {
        val bytes = javaClass.getResourceAsStream("/files/$name")?.use { it.readBytes() } ?: return notFound()
        return MockResponse().setBody(Buffer().write(bytes))
    }

    private fun notFound() = json(404, """{"Message":"No HTTP resource was found that matches the request URI."}""")

    private fun json(code: Int, body: String) = MockResponse()
        .setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(body)
}
