/*
 * Runs the app's Retrofit client against an in-process JDK HTTP server, which is created before
 * each test and stopped after it. The server's one handler copies the app headers of the latest
 * request into a shared map, and the test reads that map after each call returns.
 */
package com.elsadex.fb.netprint.kantan.http

import com.elsadex.fb.netprint.kantan.common.NPLocalPreferencesManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's Retrofit set-up against a local server: bodies arrive as Strings through
 * StringConverterFactory, every request carries the app's headers, and an error status keeps its
 * body in errorBody.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkConfigTest {

    private lateinit var server: HttpServer
    private val headers = HashMap<String, String?>()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, which the test reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            listOf("X-NPS-LITE-ID", "CLIENT-TYPE", "User-Agent").forEach { headers[it] = exchange.requestHeaders.getFirst(it) }
            // Only this path answers 200. Any other path, the registration-status call included,
            // gets 404.
            val ok = exchange.requestURI.path == "/page.html"
            val body = (if (ok) "<html><time datetime=\"2024-05-01\"></time></html>" else "{\"code\":-1}").toByteArray()
            exchange.sendResponseHeaders(if (ok) 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun stringBodiesAndAppHeaders() {
        val base = "http://127.0.0.1:${server.address.port}/"
        val service = NetworkConfig.getRetrofitInstance(base).create(DataService::class.java)

        // blockingFirst waits for the single emission. The handler stores the headers before it
        // responds, so the map is filled by the time the asserts run.
        val page = service.getHtmlContent(base + "page.html").blockingFirst()
        assertEquals("<html><time datetime=\"2024-05-01\"></time></html>", page.body())
        assertEquals(NPLocalPreferencesManager.instance.uuid, headers["X-NPS-LITE-ID"])
        assertEquals("KantanMobile-Android_FB", headers["CLIENT-TYPE"])

        val status = service.getRegistrationStatus("R1").blockingFirst()
        assertEquals(404, status.code())
        assertNull(status.body())
        assertEquals("{\"code\":-1}", status.errorBody()!!.string())
    }
}
