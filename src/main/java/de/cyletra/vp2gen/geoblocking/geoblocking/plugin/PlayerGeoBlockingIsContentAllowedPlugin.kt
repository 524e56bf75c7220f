/*
 * Checks before ad or content start whether the current on-demand video may play in the device's
 * region. `register` schedules the plugin on the `BeforeAdStart` and `BeforeContentStart` events,
 * and the plugin framework then calls `onExecute`. That method first checks connectivity, then
 * loads the video config, then queries the geo-blocking API. A refusal triggers both the injected
 * error callback and a `GeoBlocked` event.
 */
package de.cyletra.vp2gen.geoblocking.geoblocking.plugin

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.BeforeAdStart
import de.cyletra.vp2gen.BeforeContentStart
import de.cyletra.vp2gen.GeoBlocked
import de.cyletra.vp2gen.PlayerApi
import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.geoblocking.geoblocking.PlayerGeoBlockingApi
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.plugin.base.Plugin
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.firstOrNull
import org.koin.core.component.inject
import timber.log.Timber

internal class PlayerGeoBlockingIsContentAllowedPlugin :
    Plugin(),
    PlayerCoreContextAwareKoinComponent {

    override val name = "IsGeoBlockedVodPlugin"

    private val pluginEventManager: PluginEventManager by inject()
    private val geoBlockingApi: PlayerGeoBlockingApi by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()
    private val geoBlockedErrorCallback: (Int?) -> Unit by inject()
    private val errorReportingProvider: PlayerErrorReportingProvider by inject()
    private val connectivityStateProvider: PlayerConnectivityStateProvider by inject()

    override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
        try {
            // Only the first emitted value is used; a null result is reported, but the check still
            // goes on.
            connectivityStateProvider.isConnected().firstOrNull()
                ?.let { isConnected ->
                    if (!isConnected) {
                        errorReportingProvider.leaveBreadcrumb(
                            "Don't request concurrent stream check because device is offline",
                        )
                        // This is a non-local return from the inline `let`, so it ends `onExecute`
                        // itself.
                        return
                    }
                } ?: errorReportingProvider.report(
                    IllegalStateException("isConnected is null in PlayerGeoBlockingIsContentAllowedPlugin."),
                )

            val videoConfig = videoConfigProvider.getVideoConfig()

            // A missing config or a non-VOD video (for example a live stream) skips the check.
            if (videoConfig?.isVOD != true) {
                return
            }

            if (!geoBlockingApi.isContentAllowed(videoConfig.meta.id)) {
                // The callback gets no code (null), and the event carries the same `meta.id` that
                // was queried.
                geoBlockedErrorCallback(null)
                pluginEventManager.fireEvent(
                    GeoBlocked(
                        videoConfig.meta.id,
                    ),
                )
            }
        } catch (e: UnknownHostException) {
            // On network failures no `GeoBlocked` event is fired; the check is only logged as
            // skipped.
            Timber.e(e)
            errorReportingProvider.leaveBreadcrumb("Skipped geo block check due to bad Internet(UnknownHostException)")
        } catch (e: SocketTimeoutException) {
            Timber.e(e)
            errorReportingProvider.leaveBreadcrumb("Skipped geo block check due to bad Internet(SocketTimeoutException)")
        } catch (e: Exception) {
            // This catch comes last, so the two network exceptions above are handled before it.
            errorReportingProvider.report(e)
        }
    }

    fun register(videoConfig: VideoConfig?) {
        // Only a config with `isAudio` set to true is skipped; a null config still schedules the
        // plugin.
        if (videoConfig?.isAudio == true) {
            return
        }
        PlayerApi.plugin.schedule(this, setOf(BeforeAdStart::class, BeforeContentStart::class))
    }
}
