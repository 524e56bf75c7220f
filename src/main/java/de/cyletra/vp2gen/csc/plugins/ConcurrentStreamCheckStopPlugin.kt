/*
 * Asks the repository to stop the concurrent stream check when the player pauses. register
 * schedules this plugin for PlayerPaused events, and each run of onExecute calls requestStop.
 * requestStop reads the current connectivity value, skips the request when offline, and otherwise
 * calls repository.stop. No failure is rethrown: host lookup and timeout errors are logged and
 * left as breadcrumbs, and other exceptions are reported.
 */
package de.cyletra.vp2gen.csc.plugins

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PlayerPaused
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckRepository
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckResponse
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.plugin.base.Plugin
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ConcurrentStreamCheckStopPlugin(val playerId: String) : Plugin(), KoinComponent {
    override val name = "ConcurrentStreamCheckStopPlugin"

    private val repository: ConcurrentStreamCheckRepository by inject()
    private val connectivityStateProvider: PlayerConnectivityStateProvider by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()

    override suspend fun onExecute(
        event: PlayerEvent,
        reasons: List<Any>
    ) {
        requestStop()
    }

    private fun withBreadcrumb(message: String) =
        errorReportingProvider.leaveBreadcrumb("ConcurrentStreamCheck[Stop]: $message")

    internal suspend fun requestStop() {
        try {
            // Only the first emitted value is read. An empty flow or a null value is reported as
            // an error, but the stop request still goes ahead.
            when (connectivityStateProvider.isConnected().firstOrNull()) {
                true -> {}
                null -> {
                    val e = IllegalStateException("isConnected is null in $name.")
                    errorReportingProvider.report(e)
                }

                false -> {
                    withBreadcrumb("Don't request because device is offline")
                    return
                }
            }

            val response = repository.stop()
            when (response) {
                is ConcurrentStreamCheckResponse.Error -> {
                    // An error response is only recorded as a breadcrumb and does not throw.
                    withBreadcrumb("ResponseError: ${response.error}")
                }

                else -> {
                    Timber.i("ConcurrentStreamCheck[Stop]: successful $response")
                }
            }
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

    /**
     * onExecute only runs after this has been called, and only for PlayerPaused events.
     */
    fun register() {
        PlayerApi.plugin.schedule(
            plugin = this,
            events = setOf(PlayerPaused::class),
            repeat = true
        )
    }
}
