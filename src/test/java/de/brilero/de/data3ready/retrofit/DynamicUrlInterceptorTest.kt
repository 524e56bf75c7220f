/*
 * Checks that DynamicUrlInterceptor turns a request whose path holds a route key in angle brackets
 * into the URL configured for that key. An OkHttp client runs the interceptor first and recorder
 * second. recorder answers every request with an empty JSON 200 and stores its URL in sent, so no
 * network is used. setUp registers an InitialConfig whose endpoint map is filled from one route
 * group. call builds GET or POST requests whose host the interceptor replaces.
 */
package de.brilero.de.data3ready.retrofit

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import de.brilero.de.data3ready.DataTestRig
import de.brilero.de.data3ready.helper.InitialConfig
import de.brilero.de.data3ready.retrofit.interceptors.DynamicUrlInterceptor
import de.brilero.vod.api.component.Components
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicUrlInterceptorTest {

    /**
     * Filled by recorder. JUnit makes a new instance for each test method, so each test starts
     * with an empty list.
     */
    private val sent = mutableListOf<String>()

    /** Stands at the end of the chain instead of the network and keeps the URL that would be sent. */
    private val recorder = Interceptor { chain ->
        sent.add(chain.request().url.toString())
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body("{}".toResponseBody("application/json".toMediaType())).build()
    }

    /**
     * The order matters: DynamicUrlInterceptor must run first so that recorder sees the rewritten
     * URL.
     */
    private val client = OkHttpClient.Builder().addInterceptor(DynamicUrlInterceptor()).addInterceptor(recorder).build()

    @Before
    fun setUp() {
        DataTestRig.resetComponents()
        // the endpoint map as the remote config's routes give it (ApiConfig groups of key -> URL)
        val config = InitialConfig("http://backend.test/api/config")
        // The route values use two parameter forms, :id and ${id}$, which the tests fill from the
        // [name:value] segments in the path.
        config.apiConfig!!.routes!!["Content"] = hashMapOf(
            "vod_asset_details" to "http://backend.test/api/v1/vod_asset_details/:id",
            "vod_lottery_index" to "http://backend.test/api/v1/vod_lottery_index",
            "game_save_progress" to "http://backend.test/profiles/\${id}\$/games/\${game_id}\$?v=2"
        )
        // Called after the routes are set, so the endpoint map includes them, and before the
        // config is registered.
        config.apiConfig!!.initializeTheEndpointMap()
        Components.register(config)
    }

    private fun call(path: String, post: Boolean = false): Response {
        // Only the path and query carry information for the interceptor; the scheme and host given
        // here do not appear in any sent URL.
        val builder = Request.Builder().url("https://demo.backend.example/$path")
        if (post) builder.post("{}".toRequestBody("application/json".toMediaType()))
        return client.newCall(builder.build()).execute()
    }

    @Test
    fun routeKeyBecomesTheConfiguredUrlWithPathParametersAndQuery() {
        // Trace: the key vod_asset_details selects .../vod_asset_details/:id, [id:e1] fills :id,
        // and the query is appended, giving
        // .../vod_asset_details/e1?expand=people&availableAs=fvod. The second call fills both
        // ${...}$ markers and appends slot=1 after the configured v=2.
        call("<vod_asset_details>[id:e1]?expand=people&availableAs=fvod").close()
        call("<game_save_progress>[id:p1][game_id:g1]?slot=1").close()

        assertEquals(listOf(
            "http://backend.test/api/v1/vod_asset_details/e1?expand=people&availableAs=fvod",
            "http://backend.test/profiles/p1/games/g1?v=2&slot=1"
        ), sent)
    }

    @Test
    fun lotteryIndexPostIsSentWithoutItsFilterQuery() {
        call("<vod_lottery_index>?filter=brands", post = true).close()

        // For this POST the filter query is expected to be dropped, leaving the bare configured
        // URL.
        assertEquals(listOf("http://backend.test/api/v1/vod_lottery_index"), sent)
    }

    @Test
    fun unknownRouteKeyOrMissingParameterFailsBeforeAnythingIsSent() {
        // Three failing paths: a key absent from the map, a key whose :id has no value in the
        // path, and a path with no key at all. Each must make execute throw IOException.
        for (path in listOf("<no_such_route>", "<vod_asset_details>", "plain/path")) {
            try {
                call(path).close()
                throw AssertionError("$path was sent")
            } catch (expected: IOException) {
            }
        }
        // Shows that each failure happens in the interceptor, before recorder is reached.
        assertTrue(sent.isEmpty())
    }
}
