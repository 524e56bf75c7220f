/*
 * Builds a ZenvotorController for one wrapped player by combining collaborators resolved from Koin
 * with objects taken from the player itself. The player must already hold a cbcVideoPlayer that
 * has an exoPlayerView, or create throws IllegalStateException. Otherwise create reads the
 * emergency timeout from remote config and hands everything, plus the caller's observer, video
 * config and callbacks, to the controller constructor.
 */
package de.cyletra.vp2gen.zenvotor

import android.content.Context

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedProvider
import de.cyletra.vp2gen.config.AdController
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerStartupMeasurementProvider
import de.cyletra.vp2gen.core.player.CBCForwardingPlayer
import de.cyletra.vp2gen.core.player.PlayerContentStateController
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.interfaces.PlayerFriendlyObstructionsCallback
import de.cyletra.vp2gen.interfaces.ZenvotorAdControlCallbackListener
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.util.DeviceDetection

import kotlinx.coroutines.CoroutineScope

import org.koin.core.component.inject

/**
 * The factory is bound to one player, so every controller it creates shares that player and the
 * same injected services.
 */
class ZenvotorControllerFactory(
	private val player: CBCForwardingPlayer
) : PlayerCoreContextAwareKoinComponent {

	/**
	 * Each by inject() delegate resolves its dependency lazily on first access, so a missing Koin
	 * definition surfaces when create runs rather than when the factory is constructed.
	 */
	private val coroutineScope: CoroutineScope by inject()
	private val errorReportingProvider: PlayerErrorReportingProvider by inject()
	private val playerRollsRepository: ZenvotorPlayedRollsRepository by inject()
	private val deviceDetection: DeviceDetection by inject()
	private val adController: AdController by inject()
	private val context: Context by inject()
	private val remoteConfigProvider: PlayerRemoteConfigProvider by inject()
	private val eventManager: PluginEventManager by inject()
	private val contentStateController: PlayerContentStateController by inject()
	private val nonLinearAdAllowedProvider: PlayerNonLinearAdAllowedProvider by inject()
	private val startupMeasurementProvider: PlayerStartupMeasurementProvider by inject()

	/**
	 * The nullable adObserver and friendlyObstructionsCallback are forwarded unchanged, so the
	 * controller receives null when the caller has none.
	 */
	suspend fun create(
		adObserver: AdProgressObserver?,
		videoConfig: VideoConfig,
		zenvotorAdControlCallbackListener: ZenvotorAdControlCallbackListener,
		friendlyObstructionsCallback: PlayerFriendlyObstructionsCallback?
	) : ZenvotorController {
		// Both player lookups run before remote config is read, so a player without a video player
		// or view fails without touching config.
		val cbcVideoPlayer = player.cbcVideoPlayer ?: throw IllegalStateException(
			"create ZenvotorController failed no cbcVideoPlayer"
		)
		val playerView = cbcVideoPlayer.exoPlayerView ?: throw IllegalStateException(
			"create ZenvotorController failed no playerView"
		)
		// The timeout is read again on each create call, so a changed remote config affects only
		// controllers built afterwards.
		val emergencyTimeoutMs = remoteConfigProvider.getRemoteConfig().advertisement.emergencyTimeoutMs
		// The ad progress controller is passed twice, once as the callback listener and once as the
		// progress handler.
		return ZenvotorController(
			adObserver,
			player,
			emergencyTimeoutMs,
			videoConfig,
			playerView,
			zenvotorAdControlCallbackListener,
			cbcVideoPlayer.adProgressController,
			remoteConfigProvider,
			deviceDetection,
			coroutineScope,
			adController,
			errorReportingProvider,
			playerRollsRepository,
			startupMeasurementProvider,
			contentStateController,
			context,
			pluginEventManager = eventManager,
			nonLinearAdAllowedProvider = nonLinearAdAllowedProvider,
			adProgressController = cbcVideoPlayer.adProgressController,
			friendlyObstructionsCallback = friendlyObstructionsCallback
		)
	}
}
