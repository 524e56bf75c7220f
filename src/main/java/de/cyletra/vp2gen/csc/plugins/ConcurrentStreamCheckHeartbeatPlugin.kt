/*
 * Sends a concurrent-stream heartbeat at intervals while the player is playing. register schedules
 * the plugin on repeating Tick events, gated by Playing and CallCountDividableBy(beatInterval),
 * and each firing runs onExecute. onExecute skips the beat when the device is known to be offline,
 * calls the repository's heartbeat, and passes a killed-session error to the error listener.
 * Failures are logged, left as breadcrumbs or reported rather than thrown. Koin supplies the
 * repository and providers lazily on first use.
 */
package de.cyletra.vp2gen.csc.plugins

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckPlayerError
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckRepository
import de.cyletra.vp2gen.csc.ConcurrentStreamCheckResponse
import de.cyletra.vp2gen.csc.HeartbeatError
import de.cyletra.vp2gen.csc.interfaces.ConcurrentStreamCheckErrorListener
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import de.cyletra.vp2gen.plugin.base.Plugin
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * beatInterval is used only as the CallCountDividableBy argument in register.
 */
internal class ConcurrentStreamCheckHeartbeatPlugin(
    private val beatInterval: Int,
    private val errorListener: ConcurrentStreamCheckErrorListener,
    val playerId: String,
    private val pluginApi: PlayerPluginApi = PlayerApi.plugin,
) : Plugin(), KoinComponent {

    private val repository: ConcurrentStreamCheckRepository by inject()
    private val connectivityStateProvider: PlayerConnectivityStateProvider by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()
    override val name = "ConcurrentStreamCheckHeartbeatPlugin"

    private fun withBreadcrumb(message: String) {
        errorReportingProvider.leaveBreadcrumb("ConcurrentStreamCheck[Heartbeat]: " + message)
    }

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        try {
            // firstOrNull also yields null when the flow ends without emitting, which leads to the
            // report branch below.
            val isConnected = connectivityStateProvider.isConnected().firstOrNull()
            // An unknown connectivity state is reported, but the heartbeat is still sent
            if (isConnected == null) {
                errorReportingProvider.report(IllegalStateException("isConnected is null in $name."))
            } else if (!isConnected) {
                withBreadcrumb("Don't request because device is offline")
                return
            }

            val response = repository.heartbeat()

            // Every error response leaves a breadcrumb, but only KilledSession reaches
            // errorListener.
            if (response is ConcurrentStreamCheckResponse.Error) {
                withBreadcrumb("ResponseError: ${response.error}")
                if (response.error is HeartbeatError.KilledSession) {
                    errorListener.handleConcurrentStreamError(ConcurrentStreamCheckPlayerError.KilledSessionError)
                }
                return
            }

            Timber.i("ConcurrentStreamCheck[Heartbeat]: successful $response")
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
     * The plugin runs only after this is called, and repeat = true keeps it scheduled after each
     * firing.
     */
    fun register() {
        pluginApi.schedule(
            plugin = this,
            events = setOf(Tick::class),
            conditions = listOf(
                Playing(),
                CallCountDividableBy(beatInterval),
            ),
            repeat = true,
        )
    }
}
