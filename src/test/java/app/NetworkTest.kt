/*
 * Checks the headers and address the app's HTTP client gives requests, by catching each request at
 * the end of the interceptor chain instead of sending it. Session, device token and branch values
 * are put into the shared AppSettings, SessionState and BranchState before a request, and
 * resetBranch clears the branch afterwards. The last test talks to a StubBackend through the app's
 * API service.
 */
package app

import app.storage.AppSettings
import app.storage.BranchState
import app.storage.SessionState
import com.foodsoul.data.dto.branch.Branch
import com.google.gson.JsonObject
import di.NetworkModule
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubBackend

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    @After
    fun resetBranch() {
        BranchState.instance.branch = null
        BranchState.instance.district = false
    }

    /** Sends a request to [url] through a new client of the app and returns what would leave it. */
    private fun send(url: String): Request {
        var sent: Request? = null
        // The recording interceptor is appended after the client's existing application
        // interceptors, so it sees the request as they left it, and its empty 204 answer keeps
        // anything from reaching the network.
        NetworkModule().okHttpClient().newBuilder()
            .addInterceptor { chain ->
                sent = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                    .body(ResponseBody.create(null, "")).build()
            }
            .build().newCall(Request.Builder().url(url).build()).execute()
        // The interceptor runs before execute returns, so sent is set here.
        return sent!!
    }

    /**
     * Returns the named headers' values in the given order, null for each one missing.
     */
    private fun Headers.of(vararg names: String) = names.map { get(it) }

    @Test
    fun `a backend request carries the app's headers`() {
        SessionState.start("session-1", "access-1", 42)
        AppSettings.saveDeviceToken("push-1")
        // With district on, the branch id goes out as District; once it is off, the same id moves
        // to Pickup.
        BranchState.instance.branch = Branch(id = 7, cityId = 50)
        BranchState.instance.district = true

        val headers = send("https://backend.example/api/firm/branch/").headers()
        // These headers are only checked for being non-empty.
        listOf("User-Agent", "Token-Authorization", "Manufacturer", "Signature", "Language").forEach {
            assertEquals(it, true, headers[it]?.isNotEmpty())
        }
        assertEquals(
            listOf("UTF-8", AppSettings.savedUuid(), "push-1", "android", "krasnogorsk-loft-cafe", "7", "50", "FoodSoul"),
            headers.of("Charset", "UUID", "Token-Device", "Platform", "Chain", "Branch", "City", "Project")
        )
        assertEquals(
            listOf("session-1", "7", null, "access-1", "42"),
            headers.of("Session", "District", "Pickup", "Token-Access", "Account")
        )

        BranchState.instance.district = false
        assertEquals(listOf(null, "7"), send("https://staging.example/api/").headers().of("District", "Pickup"))
    }

    @Test
    fun `a signed-out client sends no session headers and other hosts get none`() {
        val headers = send("https://backend.example/api/").headers()
        assertEquals("0", headers["Branch"])
        headers.of("Session", "Token-Access", "Account", "Token-Device", "City", "District", "Pickup")
            .forEach { assertNull(it) }

        // A host other than the backend's gets no headers at all, while the staging host above got
        // them.
        assertEquals(0, send("https://example.org/").headers().size())
    }

    @Test
    fun `the UUID is made once, saved and read back by a new client`() {
        // The first request creates and saves the UUID; the new client built by the second send
        // reads the same value back.
        val first = send("https://backend.example/api/").header("UUID")
        assertEquals(AppSettings.savedUuid(), first)
        assertEquals(first, send("https://backend.example/api/").header("UUID"))
    }

    @Test
    fun `a request that OkHttp refuses goes to the saved base URL instead`() {
        SessionState.start("сессия", "access-1", 42) // OkHttp refuses a header value that is not ASCII
        // With no saved base URL the request goes to a fixed default address; once one is saved,
        // to that one.
        assertEquals("https://google.com/", send("https://backend.example/api/").url().toString())

        AppSettings.saveBaseUrl("http://localhost:9/api/")
        assertEquals("http://localhost:9/api/", send("https://backend.example/api/").url().toString())
    }

    @Test
    fun `an endpoint returns the backend's parsed response`() {
        StubBackend().use { backend ->
            AppSettings.saveBaseUrl(backend.baseUrl)
            // The API service is built on the app's own client, so these calls carry the same
            // headers.
            val api = NetworkModule().run { apiService(okHttpClient()) }
            val request = JsonObject().apply { addProperty("branch_id", 1) }

            val data = api.getBranchData(request).execute().body()!!
            assertEquals(1, data.branch?.id)
            assertEquals(listOf("Hot dishes", "Drinks"), data.menu.map { it.name })
            assertEquals(listOf("Soups", "Grill"), data.menu[0].subcategories.map { it.name })

            request.addProperty("branch_id", 99)
            // An unknown branch number gets 404 from the stub.
            assertEquals(404, api.getBranchData(request).execute().code())
        }
    }
}
