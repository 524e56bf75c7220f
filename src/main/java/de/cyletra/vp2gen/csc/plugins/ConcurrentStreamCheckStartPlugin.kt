/*
 * Asks the backend to start a concurrent-stream session when the player starts, and passes a
 * too-many-users rejection on to the error listener. register() hands the plugin to PlayerApi for
 * PlayerStarted events, and onExecute then runs its checks. onExecute first checks connectivity,
 * then calls repository.start(), and turns the result into a breadcrumb, a log line or a listener
 * callback. The repository and providers are injected lazily through Koin.
 */
package de.cyletra.vp2gen.csc.plugins

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PlayerStarted
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckPlayerError
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckRepository
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckResponse
import de.cyletra.vp2gen.csc.StartError
import de.cyletra.vp2gen.csc.interfaces.ConcurrentStreamCheckErrorListener
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.plugin.base.Plugin
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ConcurrentStreamCheckStartPlugin(
    private val errorListener: ConcurrentStreamCheckErrorListener,
    val playerId: String
) : Plugin(), KoinComponent {

    private val repository: ConcurrentStreamCheckRepository by inject()
    private val connectivityStateProvider: PlayerConnectivityStateProvider by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()

    /**
     * Every breadcrumb carries the same prefix, so start-check entries can be picked out of the
     * breadcrumb trail.
     */
    private fun withBreadcrumb(message : String) {
        errorReportingProvider.leaveBreadcrumb("ConcurrentStreamCheck[Start]: $message")
    }

    override val name: String = "ConcurrentStreamCheckStartPlugin"

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        try {
            // firstOrNull reads only the first emitted value; null means the flow ended without
            // emitting. That case is reported, but the request still goes ahead.
            val isConnected: Boolean? = connectivityStateProvider.isConnected().firstOrNull()
            if (isConnected == null) {
                errorReportingProvider.report(IllegalStateException("isConnected is null in $name."))
            } else if (!isConnected) {
                withBreadcrumb("Don't request because device is offline")
                return
            }

            val response = repository.start()
            if (response is ConcurrentStreamCheckResponse.Error) {
                withBreadcrumb("ResponseError: ${response.error}")
                // Only TooManyConcurrentUsers becomes a player error. Any other StartError leaves
                // just the breadcrumb above and never reaches the listener.
                val playerError =
                    if (response.error == StartError.TooManyConcurrentUsers) {
                        ConcurrentStreamCheckPlayerError.TooManyConcurrentUsersError
                    } else {
                        null
                    }
                playerError?.let {
                    errorListener.handleConcurrentStreamError(error = it)
                }
                return
            }
            Timber.i("ConcurrentStreamCheck[Start]: successful $response")
        } catch (e: UnknownHostException) {
            Timber.e(e)
            withBreadcrumb("Skipped due to bad Internet(UnknownHostException)")
        } catch (e: SocketTimeoutException) {
            Timber.e(e)
            withBreadcrumb("Skipped due to bad Internet(SocketTimeoutException)")
        } catch (e: Exception) {
            errorReportingProvider.report(e)
        }
    }

    fun register() {
        PlayerApi.plugin.schedule(
            plugin = this,
            events = setOf(PlayerStarted::class),
            repeat = true
        )
    }
}
