package tv.zenvotor.smartclientcore.vmap

import com.iab.omid.library.smartcliptv.Omid

import java.util.concurrent.TimeUnit

import kotlin.coroutines.Continuation

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

import tv.zenvotor.smartclientcore.LOG_LEVEL
import tv.zenvotor.smartclientcore.SCWebView
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.log
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

class SmartClientCore {
    internal lateinit var webView: SCWebView

    init {
        log(LOG_LEVEL.LIBRARY) { "vmap init" }
        // Blocks the constructing thread until the web view is initialized, so the first access to
        // core waits here.
        runBlocking {
            webView = SCWebView().initialize()
        }
        log(LOG_LEVEL.LIBRARY) { "vmap init done, $webView" }
    }

    companion object Core {
        /**
         * Version of the VMAP client
         */
        const val version = "6.4.8 (VMAP 0.4 Beta)"

        /**
         * Shared instance holding the web view used by [connect]
         */
        @JvmField
        internal val core = SmartClientCore()

        /**
         * Version of the SDK
         */
        const val sdkVersion = "3.2.6-1"

        private suspend inline fun <reified T> suspendCoroutineWithTimeout(
            timeout: Long, unit: TimeUnit, crossinline block: (Continuation<T>) -> Unit
        ): T =
            withTimeout(unit.toMillis(timeout)) {
                // Once the timeout passes, the suspension is cancelled and withTimeout throws
                // TimeoutCancellationException.
                suspendCancellableCoroutine(block)
            }

        /**
         * Version of the bundled OM SDK
         */
        val omsdkVersion: String
            get() = Omid.getVersion()

        /**
         * Facade version implemented by this client
         */
        val facadeVersion: String by lazy { "3.2" }

        /**
         * Facade versions this client can work with
         */
        val supportedFacadeVersions: Array<String>
            get() = arrayOf("3.1", "3.2")

        /**
         * Reports activity to the OM SDK if it is active
         */
        fun updateLastActivity() {
            // OM SDK errors are only logged and never reach the caller.
            runCatching {
                if (Omid.isActive()) {
                    Omid.updateLastActivity()
                }
            }.onFailure {
                log(LOG_LEVEL.LIBRARY) { "updateLastActivity failed: $it" }
            }
        }

        /**
         * The readiness wait runs on a background thread for up to 15 s before the 15 s connect
         * timeout starts.
         */
        suspend fun connect(facade: FacadeBase): VMAPInstanceInterface {
            val ready = runInterruptible(Dispatchers.IO) {
                core.webView.ready.await(15L, TimeUnit.SECONDS)
            }
            return suspendCoroutineWithTimeout(15L, TimeUnit.SECONDS) { continuation ->
                // The facade is only connected once the web view is ready
                if (ready) {
                    // If the web view never becomes ready, nothing resumes the continuation here,
                    // so the timeout ends the call.
                    MainScope().launch {
                        connectFacade(continuation, facade)
                    }
                }
            }
        }
    }
}
