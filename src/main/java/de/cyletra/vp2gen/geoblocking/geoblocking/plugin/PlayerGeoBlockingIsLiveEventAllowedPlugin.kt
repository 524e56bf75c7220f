/*
 * Checks, before an ad or content starts, whether a live event may play in the current region, and
 * signals a geo block when it may not. register schedules the plugin for BeforeAdStart and
 * BeforeContentStart unless the config is audio, and the plugin framework then calls onExecute.
 * That method checks connectivity, then asks the geo-blocking API only for live events; a refusal
 * triggers the injected callback and a GeoBlocked event.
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

public class PlayerGeoBlockingIsLiveEventAllowedPlugin :
  Plugin(), PlayerCoreContextAwareKoinComponent {

  private val pluginEventManager: PluginEventManager by inject()
  private val errorReportingProvider: PlayerErrorReportingProvider by inject()
  private val geoBlockingApi: PlayerGeoBlockingApi by inject()
  private val videoConfigProvider: PlayerVideoConfigProvider by inject()
  private val geoBlockedErrorCallback: (videoId: Int?) -> Unit by inject()
  private val connectivityStateProvider: PlayerConnectivityStateProvider by inject()

  override val name: String
    get() = "IsGeoBlockedLiveEventPlugin"

  override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
    try {
      // Only the first emitted connectivity value is used; an empty flow yields null.
      val isConnected = connectivityStateProvider.isConnected().firstOrNull()
      // A null state is reported but does not stop the check, which goes on as if online.
      if (isConnected == null) {
        errorReportingProvider.report(
          IllegalStateException(
            "isConnected is null in PlayerGeoBlockingIsLiveEventAllowedPlugin."
          )
        )
      } else if (!isConnected) {
        errorReportingProvider.leaveBreadcrumb(
          "Don't request concurrent stream check because device is offline"
        )
        return
      }
      val videoConfig = videoConfigProvider.getVideoConfig()
      // A null or non-live config ends the run without any request.
      if (videoConfig?.isLiveEvent == true) {
        val isGeoBlockedLiveEventAllowed =
          geoBlockingApi.isLiveEventAllowed(videoConfig.meta.id)
        if (!isGeoBlockedLiveEventAllowed) {
          // The callback receives null, while the event carries the video id.
          geoBlockedErrorCallback(null)
          // fire an event to notify about the geoBlocked error
          pluginEventManager.fireEvent(GeoBlocked(videoConfig.meta.id))
        }
      }
    } catch (exception: UnknownHostException) {
      // Lookup failures and timeouts only log and leave a breadcrumb, so playback is not blocked.
      Timber.e(exception)
      errorReportingProvider.leaveBreadcrumb(
        "Skipped geo block check due to bad Internet(UnknownHostException)"
      )
    } catch (exception: SocketTimeoutException) {
      Timber.e(exception)
      errorReportingProvider.leaveBreadcrumb(
        "Skipped geo block check due to bad Internet(SocketTimeoutException)"
      )
    } catch (exception: Exception) {
      // Catches match in order, so the two network types above never reach this report.
      errorReportingProvider.report(exception)
    }
  }

  public fun register(videoConfig: VideoConfig?) {
    // A null config is not audio, so it is still scheduled.
    if (videoConfig?.isAudio == true) return
    PlayerApi.plugin.schedule(
      this,
      setOf(
        BeforeAdStart::class,
        BeforeContentStart::class
      )
    )
  }
}
