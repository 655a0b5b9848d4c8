// Stand-in for the FoodSoul backend (hosts backend.example and staging.example), which can't be had here.
// A small HTTP server on the JDK's com.sun.net.httpserver, started in the same JVM by the start command and
// by the tests that need it; the app reaches it only through its base-URL setting (AppSettings.saveBaseUrl).
// It answers the endpoints the app calls, from the data files beside it:
//   POST firm/branch/ {"branch_id": N} -> the branch N and its menu, from branches.json; 404 for an unknown branch.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

class StubBackend(dataDir: File = File("stubs")) : AutoCloseable {

    private val branches: JsonArray = Gson().fromJson(File(dataDir, "branches.json").readText(), JsonArray::class.java)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/api/firm/branch/") { exchange -> exchange.use { answerBranch(it) } }
        start()
    }

    /** The address to save as the app's base URL. */
    val baseUrl: String
        get() = "http://localhost:${server.address.port}/api/"

    private fun answerBranch(exchange: HttpExchange) {
        val request = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val branchId = request.get("branch_id")?.asInt
        val found = branches.map { it.asJsonObject }
            .firstOrNull { it.getAsJsonObject("branch").get("id").asInt == branchId }
        if (found != null) {
            reply(exchange, 200, found)
        } else {
            reply(exchange, 404, JsonObject().apply { addProperty("error", "no branch $branchId") })
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
