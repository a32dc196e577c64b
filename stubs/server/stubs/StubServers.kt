// Stands in for the network between the app and its real servers (http://backend.example and
// https://api.vimeo.com): two in-process MockWebServers on the loopback address, one plain HTTP
// proxy and one TLS server reached through CONNECT tunnels, with the JVM pointed at them by its own
// settings (the default ProxySelector, and a default SSL context that trusts a root made here).
// The URLs the app names are never changed.
package stubs

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.logging.Level
import java.util.logging.Logger
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext

object StubServers {
    const val BACKEND_HOST = "backend.example"
    const val VIMEO_HOST = "api.vimeo.com"

    /** The hosts routed to the stubs; every other URI goes to the ProxySelector found before. */
    val HOSTS = setOf(BACKEND_HOST, VIMEO_HOST)

    private val catalogue: Catalogue by lazy { Catalogue.load() }

    /** The backend stand-in; `StubServers.backend.failing = true` makes it answer 500. */
    val backend: BackendServer by lazy { BackendServer(catalogue) }

    /** The Vimeo API stand-in. */
    val vimeo: VimeoServer by lazy { VimeoServer(catalogue) }

    // Held so that its level (no per-request INFO lines) is not lost with a collected logger.
    private val quietLogger: Logger = Logger.getLogger(MockWebServer::class.java.name)
    private var clientContext: SSLContext? = null

    /** Starts both servers once, and points the JVM's HTTP and HTTPS traffic for HOSTS at them. */
    @Synchronized
    fun start() {
        if (clientContext != null) return
        quietLogger.level = Level.WARNING
        val root = HeldCertificate.Builder()
            .certificateAuthority(0)
            .commonName("Draleria stub root")
            .build()
        val serverCertificate = HeldCertificate.Builder()
            .commonName(VIMEO_HOST)
            .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
            .signedBy(root)
            .build()
        val serverCertificates = HandshakeCertificates.Builder()
            .heldCertificate(serverCertificate, root.certificate)
            .build()
        val clientCertificates = HandshakeCertificates.Builder()
            .addTrustedCertificate(root.certificate)
            .addPlatformTrustedCertificates()
            .build()

        val loopback = InetAddress.getLoopbackAddress()
        val plain = MockWebServer().apply {
            dispatcher = HostDispatcher(tunnel = false)
            start(loopback, 0)
        }
        val tls = MockWebServer().apply {
            dispatcher = HostDispatcher(tunnel = true)
            useHttps(serverCertificates.sslSocketFactory(), tunnelProxy = true)
            start(loopback, 0)
        }
        ProxySelector.setDefault(StubProxySelector(
            Proxy(Proxy.Type.HTTP, InetSocketAddress(loopback, plain.port)),
            Proxy(Proxy.Type.HTTP, InetSocketAddress(loopback, tls.port)),
        ))
        val context = clientCertificates.sslContext()
        SSLContext.setDefault(context)
        // HttpsURLConnection keeps the first default factory it saw: set it too.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        clientContext = context
    }

    /** Sends each request to the stand-in of its host; the TLS server also answers CONNECT. */
    private class HostDispatcher(private val tunnel: Boolean) : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "CONNECT") return MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            val url = requestUrl(request) ?: return MockResponse().setResponseCode(400)
            return if (url.host == VIMEO_HOST) vimeo.respond(url) else backend.respond(url)
        }

        // MockWebServer asks peek() before each request on a tunnel connection and switches to TLS
        // after the one whose policy is UPGRADE_TO_SSL_AT_END: the first one, the CONNECT.
        override fun peek(): MockResponse =
            if (tunnel) MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END) else super.peek()

        // A proxied plain request names the absolute URL ("GET http://backend.example/x HTTP/1.1"),
        // which RecordedRequest.path reduces to "/"; a tunnelled one names the path, with Host.
        private fun requestUrl(request: RecordedRequest): HttpUrl? {
            val target = request.requestLine.split(' ').getOrNull(1) ?: return null
            if (!target.startsWith("/")) return target.toHttpUrlOrNull()
            val host = request.getHeader("Host") ?: request.getHeader(":authority") ?: return null
            return "${if (tunnel) "https" else "http"}://$host$target".toHttpUrlOrNull()
        }
    }

    /** Routes http and https URIs of HOSTS to the plain and the TLS server; others as before. */
    private class StubProxySelector(private val http: Proxy, private val https: Proxy) : ProxySelector() {
        private val fallback = ProxySelector.getDefault()

        override fun select(uri: URI): List<Proxy> {
            if (uri.host in HOSTS) return listOf(if (uri.scheme == "https") https else http)
            return fallback?.select(uri) ?: listOf(Proxy.NO_PROXY)
        }

        override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {
            fallback?.connectFailed(uri, sa, ioe)
        }
    }
}
