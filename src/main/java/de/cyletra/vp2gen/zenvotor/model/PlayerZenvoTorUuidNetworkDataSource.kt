/*
 * Fetches a UUID record from a fixed HTTP endpoint, or from another URL if one is injected. It
 * builds a plain GET, executes it with the shared OkHttp client and parses the body with Gson into
 * ZenvoTorUuid.
 */
package de.cyletra.vp2gen.zenvotor.model

import com.google.gson.Gson
import de.cyletra.vp2gen.util.bodyOrThrow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class PlayerZenvoTorUuidNetworkDataSource constructor(
    private val gson: Gson,
    private val okHttpClient: OkHttpClient,
    private val url: String = SMART_CLIP_UUID_URL,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getUuid(): ZenvoTorUuid = withContext(ioDispatcher) {
        val request = Request.Builder()
            .url(url)
            .get()
            .build()
        // execute() blocks the calling thread, which is why the call runs inside withContext on
        // the IO dispatcher by default. Connection failures reach the caller as IOException.
        val response = okHttpClient.newCall(request).execute()
        // The response is closed once parsing has finished with its body, and also when either throws.
        return@withContext response.use { gson.fromJson(it.bodyOrThrow(), ZenvoTorUuid::class.java) }
    }

    companion object {
        private const val SMART_CLIP_UUID_URL = "https://scheduler.atv.zenvotor.net/api/uuid?bounced=1"
    }

}
