/*
 * Turns OkHttp's callback-style asynchronous call into a suspending function. The coroutine waits
 * for the response without blocking a thread, and cancellation carries across both ways.
 */
package de.cyletra.vp2gen.extension

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Extension for OkHttp
 */
suspend inline fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Cancelling the waiting coroutine also cancels the network request.
            cancel()
        }

        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // If the coroutine is cancelled before this resume takes effect, the response is
                // closed here because no caller will receive it.
                continuation.resume(
                    value = response,
                    onCancellation = {
                        response.close()
                    }
                )
            }
        })
    }
}
