package de.brilero.de.data3ready.retrofit

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request before it is sent while the registered InternetStateReceiver reports no
 * connection. The state is the receiver's last reported one; until it reports, the connection
 * counts as available, as in the receiver. Without a receiver every request passes.
 */
class ConnectivityStateInterceptor : Interceptor, InternetStateReceiver.OnStateChangedListener {

    @Volatile
    private var isConnected = true

    init {
        // The receiver holds its listeners weakly; the OkHttp client holding this interceptor
        // keeps it alive.
        Components.get(InternetStateReceiver::class.java)?.addStateChangedListener(this)
    }

    override fun onStateChanged(available: Boolean) {
        isConnected = available
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected) {
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }

    class NoConnectivityException : IOException("No internet connection")
}
