/*
 * Sends an HTTP request through OkHttp each time the plugin executes for a player event. All
 * request settings are fixed when the plugin is built by the nested Builder. onExecute ignores its
 * arguments and calls makeHttpRequest. That method builds the request and enqueues it, so
 * onExecute returns before any response arrives. The outcome goes to the optional ResponseListener
 * on OkHttp's callback threads.
 */
package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.plugin.base.SynchronousPlugin

import java.io.IOException
import java.util.concurrent.CancellationException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import timber.log.Timber

/**
 * The private constructor means instances come only from Builder.build, which fills the nullable
 * fields below; no other code in the class assigns them.
 */
internal class UniversalHttpPlugin private constructor() : SynchronousPlugin() {

    override val name: String
        get() = "UniversalHttpPlugin"

    @JvmField
    private var httpClient: OkHttpClient? = null

    @JvmField
    private var endpoint: String? = null

    @JvmField
    private var body: ByteArray? = null

    @JvmField
    private var responseListener: ResponseListener? = null

    @JvmField
    private var httpMethod: HttpMethod? = null

    @JvmField
    private var mediaType: MediaType? = null

    internal enum class HttpMethod {
        POST,
        GET,
        PUT,
        DELETE,
    }

    /**
     * Implementations receive the response on an OkHttp callback thread and must close it after
     * onResult; exceptions they throw are logged, except cancellation, which is rethrown.
     */
    interface ResponseListener {
        /**
         * Called if the request completes successfully.
         * @param response The response from the server.
         */
        fun onResult(response: Response)

        /**
         * Called if the request could not be run successfully.
         * @param exception The exception.
         */
        fun onError(exception: IOException)
    }

    override suspend fun onExecute(
        event: PlayerEvent,
        reasons: List<Any>,
    ) {
        // The event and reasons are unused, so every execution sends the same request.
        makeHttpRequest()
    }

    private fun makeHttpRequest() {
        // With no endpoint, nothing is sent and the listener is never called.
        endpoint?.let {
            val builder = Request.Builder()
                .url(it)
            // A missing body becomes an empty byte array, so POST, PUT and DELETE always send a
            // body, possibly zero-length.
            val requestBody = body.let { byteArray ->
                RequestBody.create(mediaType, byteArray ?: ByteArray(0))
            }
            when (httpMethod) {
                HttpMethod.POST -> builder.post(requestBody)
                // GET is built without the request body created above.
                HttpMethod.GET -> builder.get()
                HttpMethod.PUT -> builder.put(requestBody)
                HttpMethod.DELETE -> builder.delete(requestBody)
                // With an endpoint but no method, this throws IllegalStateException out of
                // onExecute before any request is made.
                null -> error("httpMethod is null")
            }

            Timber.d("URL: %s", it)
            // With no client, call is null and the request is skipped without logging or a
            // listener callback.
            val call = httpClient?.newCall(builder.build())
            // enqueue returns at once; the callbacks below run later on OkHttp's dispatcher
            // threads.
            call?.enqueue(
                object : Callback {
                    override fun onFailure(
                        call: Call,
                        e: IOException,
                    ) {
                        try {
                            Timber.e(e)
                            responseListener?.onError(e)
                        } catch (e: Throwable) {
                            // Cancellation is rethrown; any other failure from the listener is
                            // only logged.
                            if (e is CancellationException) throw e
                            Timber.e(e)
                        }
                    }

                    override fun onResponse(
                        call: Call,
                        response: Response,
                    ) {
                        try {
                            // onResult returns Unit, so the elvis branch closes the response only
                            // when no listener is set; otherwise the listener owns the response.
                            responseListener?.onResult(response) ?: response.close()
                        } catch (e: Throwable) {
                            // The response is closed before rethrowing, so its connection is
                            // released even when the listener fails or is cancelled.
                            response.close()
                            if (e is CancellationException) throw e
                            Timber.e(e)
                        }
                    }
                },
            )
        }
    }

    class Builder {
        private var endpoint: String? = null
        private var httpClient: OkHttpClient? = null
        private var responseListener: ResponseListener? = null
        private var body: ByteArray? = null
        private var method: HttpMethod? = null
        private var mediaType: MediaType? = null

        fun setHttpClient(client: OkHttpClient?): Builder {
            this.httpClient = client
            return this
        }

        fun setEndpoint(endpoint: String?): Builder {
            this.endpoint = endpoint
            return this
        }

        fun setResponseListener(responseListener: ResponseListener?): Builder {
            this.responseListener = responseListener
            return this
        }

        fun setBody(body: ByteArray): Builder {
            this.body = body
            return this
        }

        fun setMethod(method: HttpMethod?): Builder {
            this.method = method
            return this
        }

        /**
         * A null argument keeps any earlier media type; toMediaType throws
         * IllegalArgumentException for a malformed string.
         */
        fun setMediaType(mediaType: String?): Builder {
            if (mediaType != null) {
                this.mediaType = mediaType.toMediaType()
            }

            return this
        }

        /**
         * Each call creates a new plugin from the current builder values, so one builder can
         * produce several plugins.
         */
        fun build(): UniversalHttpPlugin {
            val uniHttpPlugin: UniversalHttpPlugin = UniversalHttpPlugin()
            uniHttpPlugin.endpoint = this.endpoint
            uniHttpPlugin.body = this.body
            uniHttpPlugin.httpMethod = this.method
            uniHttpPlugin.httpClient = this.httpClient
            uniHttpPlugin.responseListener = this.responseListener
            uniHttpPlugin.mediaType = this.mediaType
            return uniHttpPlugin
        }
    }
}
