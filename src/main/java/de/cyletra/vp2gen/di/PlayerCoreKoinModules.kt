/*
 * Wires the player's object graph for Koin. The private core module declares most services, the
 * public geoBlocking module holds the geo-blocking classes plus two facades, and all bundles core
 * with the concurrent-stream-check modules. Each definition is a lambda that runs lazily on first
 * request, and every get() inside it is resolved by the type of the parameter it feeds, so
 * declaration order does not matter but each requested type needs a matching definition in the
 * loaded modules. Most entries are single, so one instance serves every consumer, and binds lets
 * that same instance also answer for its provider, listener or API interfaces. Factory entries
 * build a fresh object per request, and several definitions cast the Android Application to
 * callback interfaces, so the host application class decides whether those lookups succeed.
 */
package de.cyletra.vp2gen.di

import android.content.Context
import android.media.AudioManager
import android.net.NetworkRequest

import androidx.preference.PreferenceManager

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.cache.Cache

import de.cyletra.player.core.internal.environment.PlayerEnvironmentController
import de.cyletra.player.core.internal.environment.PlayerEnvironmentProvider
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.core.model.error.BugsnagCallback
import de.cyletra.vp2gen.PlayerAdvertisementApi
import de.cyletra.vp2gen.PlayerConfigurationApi
import de.cyletra.vp2gen.PlayerControlsApi
import de.cyletra.vp2gen.PlayerInformationApi
import de.cyletra.vp2gen.PlayerQualityApi
import de.cyletra.vp2gen.PlaylistApi
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.advertisement.AdvertisingIdUseCase
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedController
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedFacade
import de.cyletra.vp2gen.advertisement.PlayerNonLinearAdAllowedProvider
import de.cyletra.vp2gen.audio.PlayerAudioServiceConfigProvider
import de.cyletra.vp2gen.audio.PlayerAudioServiceController
import de.cyletra.vp2gen.audiofocus.PlayerAudioFocusController
import de.cyletra.vp2gen.audiofocus.PlayerAudioFocusProvider
import de.cyletra.vp2gen.config.AdController
import de.cyletra.vp2gen.config.PlayerConfigController
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerConfigurationFacade
import de.cyletra.vp2gen.config.PlayerRemoteConfigController
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerSessionCallback
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.config.PlayerStartupMeasurementController
import de.cyletra.vp2gen.config.PlayerStartupMeasurementProvider
import de.cyletra.vp2gen.config.PlayerTimeProvider
import de.cyletra.vp2gen.config.PlayerUserConfigController
import de.cyletra.vp2gen.config.PlayerUserConfigProvider
import de.cyletra.vp2gen.config.PlayerVideoConfigController
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.config.model.PlayerManifestUrlParameterReplaceTransformer
import de.cyletra.vp2gen.config.model.PlayerManifestUrlParameterReplaceUseCase
import de.cyletra.vp2gen.config.model.PlayerRemoteConfigNetworkDataSource
import de.cyletra.vp2gen.config.model.SelectedManifestTransformed
import de.cyletra.vp2gen.config.model.usecase.PlayerPreparePlaylistUseCase
import de.cyletra.vp2gen.config.model.usecase.PlaylistValidationUseCase
import de.cyletra.vp2gen.core.dash.CBCDashManifestParser
import de.cyletra.vp2gen.core.information.PlayerLanguageFactory
import de.cyletra.vp2gen.core.player.PlayerBandwidthController
import de.cyletra.vp2gen.core.player.PlayerBandwidthProvider
import de.cyletra.vp2gen.core.player.PlayerCBCVideoPlayerFactory
import de.cyletra.vp2gen.core.player.PlayerContentStateController
import de.cyletra.vp2gen.core.player.PlayerContentStateProvider
import de.cyletra.vp2gen.core.player.PlayerController
import de.cyletra.vp2gen.core.player.PlayerControlsFacade
import de.cyletra.vp2gen.core.player.PlayerDrmSessionManagerController
import de.cyletra.vp2gen.core.player.PlayerFPSController
import de.cyletra.vp2gen.core.player.PlayerFPSProvider
import de.cyletra.vp2gen.core.player.PlayerInformationFacade
import de.cyletra.vp2gen.core.player.PlayerMediaItemFactory
import de.cyletra.vp2gen.core.player.PlayerMediaSourceFactoryController
import de.cyletra.vp2gen.core.player.PlayerPlaylistFacade
import de.cyletra.vp2gen.core.player.PlayerPreferenceHelper
import de.cyletra.vp2gen.core.player.PlayerPreferenceHelperImpl
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.core.player.PlayerProvider
import de.cyletra.vp2gen.core.player.PlayerQualityFacade
import de.cyletra.vp2gen.core.player.PlayerRenderersFactory
import de.cyletra.vp2gen.core.player.PlayerSessionResolver
import de.cyletra.vp2gen.core.player.PlayerTick
import de.cyletra.vp2gen.core.player.PlayerTrackController
import de.cyletra.vp2gen.core.player.PlayerTrackProvider
import de.cyletra.vp2gen.core.player.PlayerVideoInformationController
import de.cyletra.vp2gen.core.player.PlayerVideoInformationProvider
import de.cyletra.vp2gen.core.player.error.CbcClock
import de.cyletra.vp2gen.core.player.error.PlayerClockUnhandledErrorHandler
import de.cyletra.vp2gen.core.player.usecase.PlayerAddToPlaylistUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerEnoughBandwidthUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerLanguageChangeUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerOverrideTrackSelectorBuilderUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerReleaseTimeoutUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerSubtitleChangeUseCase
import de.cyletra.vp2gen.core.player.usecase.PlayerVideoTrackSelectionInitialisationUseCase
import de.cyletra.vp2gen.coroutines.PlayerCoroutineScope
import de.cyletra.vp2gen.error.PlayerCoreErrorController
import de.cyletra.vp2gen.error.PlayerCoreErrorProvider
import de.cyletra.vp2gen.error.PlayerErrorReportingController
import de.cyletra.vp2gen.error.StreamingErrorReportingNetworkDataSource
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingController
import de.cyletra.vp2gen.interfaces.NetworkOperationProvider
import de.cyletra.vp2gen.interfaces.PlayerConnectivityStateProvider
import de.cyletra.vp2gen.interfaces.PlayerCoreErrorListener
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionCallback
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionConfigController
import de.cyletra.vp2gen.mediaSession.PlayerMediaSessionConfigProvider
import de.cyletra.vp2gen.npaw.PlayerNpawAnalyticsController
import de.cyletra.vp2gen.npaw.PlayerNpawConfigController
import de.cyletra.vp2gen.npaw.PlayerNpawConfigProvider
import de.cyletra.vp2gen.npaw.PlayerNpawPluginFactory
import de.cyletra.vp2gen.offline.DownloadHelperFactory
import de.cyletra.vp2gen.offline.OfflineManager
import de.cyletra.vp2gen.offline.PlayerDownloadManagerFactory
import de.cyletra.vp2gen.offline.PlayerDownloadMediaSourceFactory
import de.cyletra.vp2gen.offline.PlayerDummyNotificationBuilder
import de.cyletra.vp2gen.offline.PlayerForegroundNotificationController
import de.cyletra.vp2gen.offline.PlayerForegroundNotificationProvider
import de.cyletra.vp2gen.offline.PlayerOfflineApi
import de.cyletra.vp2gen.offline.PlayerOfflineDownloadCache
import de.cyletra.vp2gen.offline.PlayerOfflineFacade
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseController
import de.cyletra.vp2gen.offline.PlayerOfflineLicenseProvider
import de.cyletra.vp2gen.offline.model.DownloadsFlowController
import de.cyletra.vp2gen.offline.model.DownloadsFlowProvider
import de.cyletra.vp2gen.offline.model.PlayerOfflineDataSourceFactory
import de.cyletra.vp2gen.offline.model.usecase.PlayerExtractDownloadUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerIsRenewableOfflineLicenseUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerOfflineDownloadToPublicUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerOfflineLicenseUseCase
import de.cyletra.vp2gen.offline.model.usecase.PlayerRenewOfflineLicenseUseCase
import de.cyletra.vp2gen.plugin.PlayerPluginApi
import de.cyletra.vp2gen.quality.PlayerVideoQualityController
import de.cyletra.vp2gen.quality.PlayerVideoQualityProvider
import de.cyletra.vp2gen.quality.model.usecase.ManifestForceSdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestHdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestSdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.ManifestUhdSelectorUseCase
import de.cyletra.vp2gen.quality.model.usecase.PlayerAvailableVideoQualitiesUseCase
import de.cyletra.vp2gen.quality.model.usecase.PlayerPreferredVideoQualityUseCase
import de.cyletra.vp2gen.quality.model.usecase.PlayerVideoFormatUseCase
import de.cyletra.vp2gen.zenvotor.ZenvotorPlayedRollsRepository
import de.cyletra.vp2gen.zenvotor.usecase.PlayerZenvotorAppStartInitialisationUseCase
import de.cyletra.vp2gen.speed.PlayerSpeedController
import de.cyletra.vp2gen.speed.PlayerSpeedProvider
import de.cyletra.vp2gen.stus.PlayerManifestLoadUseCase
import de.cyletra.vp2gen.stus.PlayerManifestNetworkDataSource
import de.cyletra.vp2gen.tracking.model.PlayerLiveTrackingNetworkDataSource
import de.cyletra.vp2gen.ui.PlayerBuildValidator
import de.cyletra.vp2gen.util.Base64Util
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.DeviceSpecificManifestSelector
import de.cyletra.vp2gen.util.NetworkCallbackWrapper
import de.cyletra.vp2gen.util.NetworkConnectionInformationController
import de.cyletra.vp2gen.util.OfflinePreferences
import de.cyletra.vp2gen.util.PlayerConnectivityStateController
import de.cyletra.vp2gen.util.PlayerScreenSizeController
import de.cyletra.vp2gen.util.PlayerScreenSizeProvider
import de.cyletra.vp2gen.util.VideoPlayerUtils
import de.cyletra.vp2gen.webvtt.PlayerSimpleWebvttParser
import de.cyletra.vp2gen.webvtt.PlayerThumbnailController
import de.cyletra.vp2gen.webvtt.PlayerThumbnailNetworkDataSource
import de.cyletra.vp2gen.webvtt.PlayerThumbnailProvider
import de.cyletra.vp2gen.yospace.PlayerYospaceController
import de.cyletra.vp2gen.yospace.PlayerYospaceSessionManifestTransformer
import de.cyletra.vp2gen.yospace.usecase.PlayerYospaceShouldAttachUseCase

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module
import com.google.gson.Gson
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsContentAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveEventAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveStreamAllowedUseCase
import de.cyletra.vp2gen.PlayerAudioApi
import de.cyletra.vp2gen.audio.PlayerAudioFacade
import de.cyletra.vp2gen.geoblocking.geoblocking.PlayerGeoBlockingApi
import de.cyletra.vp2gen.geoblocking.geoblocking.PlayerGeoBlockingFacade
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingNetworkDataSource
import org.koin.core.module.Module

/*
 * Core Koin module that registers the player's singletons and factories,
 * with their bindings to the provider and API interfaces.
 */
object PlayerCoreKoinModules {

    /**
     * Kept private, so it reaches a Koin container only through all, which includes it. Nothing in
     * this block runs when the module is declared; each lambda runs the first time its type is
     * requested, and for single entries the result is then cached for the container's lifetime.
     */
    private val core = module {

        // Gson
        single { PlayerGson.newInstance() }

        // Ok http
        single {

            // One client built with builder defaults and no interceptors. Every network data
            // source below that asks for an OkHttpClient gets this same instance, so they share
            // its connection pool and dispatcher; a setting added here reaches all of them.
            OkHttpClient.Builder()
                .build()
        }

        // Coroutines
        single { PlayerCoroutineScope() } binds arrayOf(CoroutineScope::class)
        // Any request for a CoroutineDispatcher gets Dispatchers.IO, and no other dispatcher is
        // registered here. Code that injects a dispatcher therefore runs its work on the IO pool
        // unless it chooses another one itself.
        single<CoroutineDispatcher> { Dispatchers.IO } binds arrayOf(CoroutineDispatcher::class)

        // Util
        single { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

        // The get() here is resolved by the type of OfflinePreferences' constructor parameter. The
        // default SharedPreferences registered just above is the only SharedPreferences defined in
        // this module.
        single { OfflinePreferences(get()) }

        // Media Session
        single { PlayerMediaSessionConfigController(get()) } binds arrayOf(PlayerMediaSessionConfigProvider::class)

        // Offline
        single {
            // Each of the four named arguments is resolved against the container by its parameter
            // type. The single instance is built on first use and then shared, including with
            // PlayerOfflineFacade, which takes it as renewOfflineLicenseUseCase.
            PlayerRenewOfflineLicenseUseCase(
                videoConfigProvider = get(),
                offlineLicenseProvider = get(),
                offlineLicenseUseCase = get(),
                eventManager = get()
            )
        }

        // Shared with PlayerOfflineFacade, which receives this single as
        // isRenewableOfflineLicenseUseCase.
        single {
            PlayerIsRenewableOfflineLicenseUseCase(
                offlineLicenseProvider = get(),
                videoConfigProvider = get(),
                downloadsFlowProvider = get()
            )
        }

        // Bound to PlayerOfflineLicenseProvider, so the renewal, renewability and license use
        // cases, the DRM session manager controller and OfflineManager can all ask for
        // offlineLicenseProvider and resolve to this one instance.
        single {
            PlayerOfflineLicenseController(
                preferences = get(),
                errorReportingProvider = get()
            )
        } binds arrayOf(PlayerOfflineLicenseProvider::class)

        // drmSessionEventDispatcher is built inline with ExoPlayer's no-argument EventDispatcher
        // and is never registered in the container, so no other definition can get it. Because the
        // use case is single, the dispatcher is created once, together with the use case.
        single {
            PlayerOfflineLicenseUseCase(
                manifestParser = get(),
                offlineLicenseProvider = get(),
                dataSourceFactory = get(),
                downloadsFlowProvider = get(),
                errorReportingProvider = get(),
                drmSessionEventDispatcher = DrmSessionEventListener.EventDispatcher()
            )
        }

        // Tracks
        single { PlayerTrackController(get()) } binds arrayOf(PlayerTrackProvider::class)

        // Quality
        single { PlayerVideoQualityController(get()) } binds arrayOf(PlayerVideoQualityProvider::class)

        // Track selection
        single {
            PlayerVideoTrackSelectionInitialisationUseCase(
                deviceDetection = get(),
                playerPreferences = get(),
                screenSizeProvider = get(),
                videoConfigProvider = get(),
            )
        }
        // trackController asks explicitly for the concrete PlayerTrackController. That resolves to
        // the same single that is also bound to PlayerTrackProvider, so both names lead to one
        // track state.
        single {
            PlayerOverrideTrackSelectorBuilderUseCase(
                informationProvider = get(),
                trackController = get<PlayerTrackController>(),
            )
        }
        // trackSelectorBuilderUseCase resolves to the single override-selector builder, the same
        // instance the subtitle use case receives.
        single {
            PlayerLanguageChangeUseCase(
                errorReportingProvider = get(),
                trackSelectorBuilderUseCase = get(),
            )
        }
        // Shares the override track-selector builder with PlayerLanguageChangeUseCase, so both
        // changes go through one builder instance.
        single {
            PlayerSubtitleChangeUseCase(
                informationProvider = get(),
                errorReportingProvider = get(),
                trackSelectorBuilderUseCase = get(),
            )
        }

        // Preferences
        single {
            // Built on first request, which also builds every dependency it names: the default
            // SharedPreferences, the shared Gson, OfflinePreferences, error reporting and the
            // preference helper. A failure in any of them surfaces when PlayerPreferences is first
            // requested.
            PlayerPreferences(
                sharedPreferences = get(),
                gson = get(),
                offlinePreferences = get(),
                errorReportingProvider = get(),
                helper = get()
            )
        }

        // The get() for preferences is resolved by the type the repository's constructor declares.
        single {
            ZenvotorPlayedRollsRepository(
                preferences = get(),
            )
        }
        // Resolves the shared PlayerCoroutineScope and the startup measurement binding.
        single {
            PlayerZenvotorAppStartInitialisationUseCase(
                playerCoroutineScope = get(),
                startupMeasurementProvider = get()
            )
        }

        // Helper
        single { VideoPlayerUtils }

        // A plain single with no dependencies, so exactly one Base64Util exists per container.
        single { Base64Util() }

        // Device Detection
        single { DeviceDetection(androidContext()) }

        // Screen Size
        single {
            // Uses the Android context Koin holds for the app, not an Activity, so the controller
            // can be a long-lived single without tying itself to any one screen. Consumers ask for
            // it as screenSizeProvider.
            PlayerScreenSizeController(
                context = androidContext(),
                errorReportingProvider = get()
            )
        } binds arrayOf(PlayerScreenSizeProvider::class)

        // Manifest Load
        single {
            // Shares the one Gson and OkHttpClient with the other data sources and, through
            // connectivityStateProvider, resolves the PlayerConnectivityStateController binding
            // defined further down.
            PlayerManifestNetworkDataSource(
                gson = get(),
                okHttpClient = get(),
                deviceDetection = get(),
                connectivityStateProvider = get(),
                errorReportingProvider = get(),
                playerSessionProvider = get()
            )
        }
        // Wraps the manifest data source defined just above; requesting this single pulls that
        // data source, remote config and error reporting into existence.
        single {
            PlayerManifestLoadUseCase(
                manifestNetworkDataSource = get(),
                remoteConfigProvider = get(),
                errorReportingProvider = get()
            )
        }

        // Remote config
        single {
            // Another consumer of the shared Gson and OkHttpClient. environmentProvider resolves
            // to the PlayerEnvironmentController binding.
            PlayerRemoteConfigNetworkDataSource(
                gson = get(),
                okHttpClient = get(),
                deviceDetection = get(),
                environmentProvider = get()
            )
        }

        // Bound to PlayerRemoteConfigProvider, which is by far the most requested dependency in
        // this module. All remoteConfigProvider arguments and OfflineManager's
        // remoteConfigController therefore end up at this one instance, and its construction pulls
        // in the network data source, player config and environment controllers.
        single {
            PlayerRemoteConfigController(
                preferences = get(),
                networkDataSource = get(),
                playerConfigController = get(),
                coroutineScope = get(),
                errorReportingController = get(),
                environmentProvider = get()
            )
        } binds arrayOf(PlayerRemoteConfigProvider::class)

        // Time
        single { PlayerTimeProvider() }

        // Factory
        single { CBCDashManifestParser.Factory() }

        // Current manifest based on remote config and platform
        single {
            // Takes the four manifest selector use cases registered near the end of core. Their
            // declaration after this one is fine, because they are resolved only when the selector
            // is first requested.
            DeviceSpecificManifestSelector(
                remoteConfigProvider = get(),
                uhdUseCase = get(),
                forceSdUseCase = get(),
                hdSelectorUseCase = get(),
                sdSelectorUseCase = get(),
                deviceDetection = get(),
                selectedManifestFactory = get()
            )
        }

        // Settings
        single { PlayerConfigController(get()) } binds arrayOf(PlayerConfigProvider::class)

        // Environment
        single {
            // sharedPreferences is resolved from the container, and the default SharedPreferences
            // defined at the top of core is the only SharedPreferences registered here. Bound to
            // PlayerEnvironmentProvider, so the remote config network source, remote config
            // controller and configuration facade all see this one environment.
            PlayerEnvironmentController(
                errorReportingProvider = get(),
                sharedPreferences = get()
            )
        } binds arrayOf(PlayerEnvironmentProvider::class)

        // User config
        single {
            // Bound to PlayerUserConfigProvider; the URL-parameter replace use case reads it as
            // userConfigProvider.
            PlayerUserConfigController(
                preferences = get(),
                playerErrorReportingProvider = get()
            )
        } binds arrayOf(PlayerUserConfigProvider::class)

        // Video Config
        single {
            // Needs the device-specific manifest selector and the SelectedManifestFactory, so
            // first use builds the whole manifest-selection chain.
            PlayerPreparePlaylistUseCase(
                playerConfigProvider = get(),
                deviceSpecificManifestSelector = get(),
                selectedManifestFactory = get()
            )
        }

        // Bound to PlayerVideoConfigProvider and requested under that name by many definitions
        // below. All of them share this one video config state.
        single {
            PlayerVideoConfigController(
                preferences = get(),
                playerConfigProvider = get(),
                preparePlaylistUseCase = get(),
                selectedManifestFactory = get(),
                playlistValidationUseCase = get()
            )
        } binds arrayOf(PlayerVideoConfigProvider::class)

        // playerYospaceShouldAttachUseCase resolves to the single declared near the Yospace
        // controller.
        single {
            PlaylistValidationUseCase(
                errorReportingProvider = get(),
                playerYospaceShouldAttachUseCase = get()
            )
        }

        // Manifest transformers
        single {
            // The transformer list is built once, in this fixed order: URL parameter replacement
            // first, then the Yospace session transformer. Both entries are fetched by explicit
            // concrete type, so they are the singles declared just below. A new transformer must
            // be added to this list, because it is not discovered any other way.
            SelectedManifestTransformed.SelectedManifestFactory(
                playlistManifestTransformers = listOf(
                    get<PlayerManifestUrlParameterReplaceTransformer>(),
                    get<PlayerYospaceSessionManifestTransformer>()
                ),
                errorReportingProvider = get()
            )
        }
        // Registered only under its concrete type, which is the type the transformer list above
        // asks for.
        single {
            PlayerYospaceSessionManifestTransformer(
                yospaceController = get(),
                remoteConfigProvider = get()
            )
        }

        // Its single dependency is the URL-parameter replace use case declared further down.
        single {
            PlayerManifestUrlParameterReplaceTransformer(
                urlReplaceUseCase = get()
            )
        }

        // Audio service
        single {
            // Bound to PlayerAudioServiceConfigProvider, so consumers reach it through that
            // interface.
            PlayerAudioServiceController(
                preferences = get()
            )
        } binds arrayOf(PlayerAudioServiceConfigProvider::class)
        //Speed
        single { PlayerSpeedController(preferences = get(), playerConfigProvider = get()) } binds arrayOf(PlayerSpeedProvider::class)

        // Language
        factory { PlayerLanguageFactory() }

        // Video information
        single {
            // geoBlockingController is requested by concrete type PlayerGeoBlockingController.
            // Within these modules, that type is defined only in geoBlocking, so resolving this
            // controller needs geoBlocking, or another module defining that type, loaded in the
            // same container.
            PlayerVideoInformationController(
                videoConfigProvider = get(),
                geoBlockingController = get<PlayerGeoBlockingController>(),
                languageFactory = get(),
                remoteConfigProvider = get(),
                preferences = get(),
                coroutineScope = get(),
                trackProvider = get()
            )
        } binds arrayOf(PlayerVideoInformationProvider::class)

        // Player Information Api
        single {
            // Takes no constructor arguments here. Bound to PlayerInformationApi, so the public
            // API interface resolves to this single.
            PlayerInformationFacade()
        } binds arrayOf(PlayerInformationApi::class)

        // Plugin
        single {
            // Bound to PlayerPluginApi as well as its concrete type. The player factory and
            // startup measurement controller ask for pluginEventManager, and they share this
            // instance with anyone holding the plugin API.
            PluginEventManager(
                coroutineScope = get(),
                remoteConfigProvider = get()
            )
        } binds arrayOf(PlayerPluginApi::class)

        // Ad Controller
        single {
            // Registered only under its concrete class, with no interface binding.
            AdController(
                playerConfigProvider = get(),
                remoteConfigProvider = get()
            )
        }

        // MediaSourceFactory
        single {
            // Receives the app context and several container dependencies, including cache and
            // bandwidthMeter. Those resolve by parameter type against the download cache binding
            // and the bandwidth meter definitions below.
            PlayerMediaSourceFactoryController(
                context = androidContext(),
                playerConfigController = get(),
                sessionResolver = get(),
                cache = get(),
                bandwidthMeter = get()
            )
        }

        // One meter built over the Application context. It answers requests for both
        // DefaultBandwidthMeter and BandwidthMeter, so every consumer sees the same bandwidth
        // estimate.
        single { DefaultBandwidthMeter.Builder(androidApplication()).build() } binds arrayOf(BandwidthMeter::class)
        // Bound to PlayerBandwidthProvider; PlayerEnoughBandwidthUseCase receives it as
        // bandwidthController.
        single {
            PlayerBandwidthController(
                defaultBandwidthMeter = get(),
                timeProvider = get(),
                coroutineScope = get()
            )
        } binds arrayOf(PlayerBandwidthProvider::class)

        // Built on the bandwidth controller above and handed to the video player factory as
        // enoughBandwidthUseCase.
        single {
            PlayerEnoughBandwidthUseCase(bandwidthController = get())
        }

        // Declared as factory, so each request builds a new validator and nothing is cached.
        factory { PlayerBuildValidator() }

        // Audio Focus
        single { androidApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager }
        // The primary type is declared as Any, so this instance is found through its
        // PlayerAudioFocusProvider binding. A request for PlayerAudioFocusController by its own
        // class does not match this definition. The AudioManager argument comes from the
        // system-service single just above.
        single<Any> { PlayerAudioFocusController(get()) } binds arrayOf(PlayerAudioFocusProvider::class)

        // Core error handling
        single { PlayerCoreErrorController(errorReportingProvider = get()) } binds
                // One controller is bound to both PlayerCoreErrorListener and
                // PlayerCoreErrorProvider. Code holding either interface talks to the same object.
                arrayOf(PlayerCoreErrorListener::class, PlayerCoreErrorProvider::class)

        // Error Reporting
        single {
            // The safe cast yields null when the Application does not implement BugsnagCallback,
            // and the controller is then built with a null callback. The factory for
            // BugsnagCallback further down throws instead, so the two lookups treat a missing
            // implementation differently.
            PlayerErrorReportingController(
                context = androidContext(),
                bugsnagCallback = androidApplication() as? BugsnagCallback,
                coroutineScope = get()
            )
        } binds arrayOf(PlayerErrorReportingProvider::class)

        // Non linear advertising
        single { PlayerNonLinearAdAllowedController() } binds arrayOf(PlayerNonLinearAdAllowedProvider::class)
        // Bound to PlayerAdvertisementApi, so that API resolves to this single.
        single { PlayerNonLinearAdAllowedFacade() } binds arrayOf(PlayerAdvertisementApi::class)

        // Player configuration
        single { PlayerConfigurationFacade(environmentProvider = get()) } binds arrayOf(PlayerConfigurationApi::class)

        // Renderer
        factory { PlayerClockUnhandledErrorHandler(errorReportingProvider = get(), coroutineScope = get()) }
        // Declared as factory, so every request builds a new clock with its own resolved
        // errorHandler, never a shared one. The handler definition above is also a factory.
        factory { CbcClock(errorHandler = get()) }

        // FPS
        single {
            // Bound to PlayerFPSProvider. The player factory and the controls facade ask for
            // fpsProvider, while the renderers factory asks for fpsController, and all of them end
            // at this one instance.
            PlayerFPSController(
                timeProvider = get(),
                errorReportingProvider = get(),
                playerProvider = get(),
                coroutineScope = get(),
                playerConfigProvider = get()
            )
        } binds arrayOf(PlayerFPSProvider::class)

        single {
            // A single, so one renderers factory with its error reporting, FPS controller, scope
            // and time provider is reused for every request.
            PlayerRenderersFactory(
                context = androidContext(),
                errorReportingProvider = get(),
                fpsController = get(),
                scope = get(),
                timeProvider = get()
            )
        }

        // Release
        single {
            // Combines device detection with remote config; first use builds both if they are not
            // built yet.
            PlayerReleaseTimeoutUseCase(
                deviceDetection = get(),
                remoteConfigProvider = get()
            )
        }

        // Player Provider Interface
        single {
            // Bound to PlayerProvider, which the FPS controller and the content state controller
            // request. Constructing it resolves a dozen dependencies, so a missing definition
            // anywhere in that set surfaces when the player is first requested.
            PlayerController(
                context = androidContext(),
                cbcClock = get(),
                playerConfigProvider = get(),
                eventManager = get(),
                errorReportingProvider = get(),
                coroutineScope = get(),
                videoConfigProvider = get(),
                playerPreferences = get(),
                sessionManagerProvider = get(),
                playerMediaSourceFactoryProvider = get(),
                dashManifestParserFactory = get(),
                remoteConfigProvider = get()
            )
        } binds arrayOf(PlayerProvider::class)

        // Player Factory
        single {
            // One instance per container, resolving fourteen dependencies on first use, including
            // the shared scope, Gson and the plugin event manager.
            PlayerCBCVideoPlayerFactory(
                coroutineScope = get(),
                gson = get(),
                errorReportingProvider = get(),
                videoConfigProvider = get(),
                playerConfigProvider = get(),
                playerPreferences = get(),
                streamingErrorReporting = get(),
                fpsProvider = get(),
                remoteConfigProvider = get(),
                timeProvider = get(),
                enoughBandwidthUseCase = get(),
                trackSelectionInitialisationUseCase = get(),
                pluginEventManager = get(),
                videoQualityController = get()
            )
        }

        // Video Qualities
        single {
            // Depends on PlayerVideoFormatUseCase, which is declared just after it; lazy
            // resolution makes that order harmless.
            PlayerAvailableVideoQualitiesUseCase(
                deviceDetection = get(),
                screenSizeProvider = get(),
                videoFormatUseCase = get()
            )
        }

        single {
            // Receives the track controller through its PlayerTrackProvider binding.
            PlayerVideoFormatUseCase(
                trackProvider = get()
            )
        }

        single {
            // Combines the available-qualities use case with the quality controller, reached as
            // qualityProvider.
            PlayerPreferredVideoQualityUseCase(
                availableVideoQualitiesUseCase = get(),
                qualityProvider = get()
            )
        }

        // Advertising Id
        single { androidContext().contentResolver }
        single {
            // contentResolver resolves to the ContentResolver single declared just above, which
            // comes from the app context.
            AdvertisingIdUseCase(
                deviceDetection = get(),
                contentResolver = get(),
                context = androidContext()
            )
        }

        // URL Parameter Replace
        single {
            // Gathers six sources, including the advertising-id use case, and is the dependency
            // behind the URL-parameter transformer in the manifest transformer list.
            PlayerManifestUrlParameterReplaceUseCase(
                playerConfigProvider = get(),
                userConfigProvider = get(),
                remoteConfigProvider = get(),
                deviceDetection = get(),
                screenSizeProvider = get(),
                advertisingIdUseCase = get()
            )
        }

        // Playing metrics
        single {
            // Handed to the media source factory controller and the offline data source factory as
            // sessionResolver.
            PlayerSessionResolver(
                playerPreferences = get(),
                deviceDetection = get(),
                remoteConfigProvider = get(),
                sessionProvider = get(),
                coroutineScope = get()
            )
        }

        // DRM
        single {
            // Bound to ExoPlayer's DrmSessionManagerProvider interface, so any request for that
            // interface gets this controller.
            PlayerDrmSessionManagerController(
                errorReportingProvider = get(),
                playerMediaSourceFactoryProvider = get(),
                offlineLicenseProvider = get()
            )
        } binds arrayOf(DrmSessionManagerProvider::class)

        // Media Items
        single { PlayerMediaItemFactory() }

        // NPAW
        single { PlayerNpawConfigController(preferences = get()) } binds arrayOf(PlayerNpawConfigProvider::class)
        single {
            // Receives the Application itself rather than a plain context.
            PlayerNpawPluginFactory(application = androidApplication())
        }
        single {
            // Registered under its concrete class only. videoPlayerUtils resolves to the
            // VideoPlayerUtils object registered earlier, and playerNpawPluginFactory resolves to
            // the single just above.
            PlayerNpawAnalyticsController(
                context = androidContext(),
                playerSettingsProvider = get(),
                playerRemoteConfigProvider = get(),
                errorReportingProvider = get(),
                coroutineScope = get(),
                playerVideoConfigProvider = get(),
                videoPlayerUtils = get(),
                playerNpawPluginFactory = get(),
                deviceDetection = get()
            )
        }

        // Download notification
        factory { PlayerDummyNotificationBuilder(context = androidContext()) }
        // Bound to PlayerForegroundNotificationProvider and holds the single OfflineManager.
        single { PlayerForegroundNotificationController(context = androidContext(), offlineManager = get()) } binds arrayOf(PlayerForegroundNotificationProvider::class)

        // Session
        single {
            // Registered only under its concrete class, which is the type geoBlocking requests
            // explicitly.
            PlayerSessionProvider(
                preferences = get(),
                playerSessionCallback = get(),
                errorReportingProvider = get(),
                timeProvider = get()
            )
        }

        // Declared as factory, so each request gets a new tick object.
        factory { PlayerTick(errorReportingProvider = get()) }

        // Tracking
        single { PlayerLiveTrackingNetworkDataSource(okHttpClient = get(), sessionProvider = get(), deviceDetection = get()) }

        // Controls
        single {
            // Bound to PlayerControlsApi; it gets FPS and content state through their provider
            // bindings.
            PlayerControlsFacade(
                fpsProvider = get(),
                contentStateProvider = get()
            )
        } binds arrayOf(PlayerControlsApi::class)

        // Playlist
        single { PlayerPlaylistFacade() } binds arrayOf(PlaylistApi::class)

        single {
            // Uses the single PlayerMediaItemFactory, the same one DownloadHelperFactory receives.
            PlayerAddToPlaylistUseCase(
                mediaItemFactory = get(),
                playerConfigProvider = get(),
                remoteConfigProvider = get()
            )
        }

        // Quality
        single { PlayerQualityFacade() } binds arrayOf(PlayerQualityApi::class)

        // Preference helper
        single {
            // Bound to PlayerPreferenceHelper, so requests for that interface get this
            // implementation. It shares the default SharedPreferences and Gson with
            // PlayerPreferences.
            PlayerPreferenceHelperImpl(
                sharedPreferences = get(),
                gson = get(),
                errorReportingProvider = get()
            )
        } binds arrayOf(PlayerPreferenceHelper::class)

        //Network
        single { NetworkConnectionInformationController(context = get()) } binds arrayOf(NetworkOperationProvider::class)

        // No constructor dependencies; the video player factory receives it as
        // streamingErrorReporting.
        single { StreamingErrorReportingNetworkDataSource() }

        // Current manifest based on remote config and platform
        single {
            // This selector also reads remote config and device detection, while the SD, HD and
            // UHD selectors below take only the SelectedManifestFactory.
            ManifestForceSdSelectorUseCase(
                remoteConfigProvider = get(),
                deviceDetection = get(),
                selectedManifestFactory = get()
            )
        }
        single { ManifestSdSelectorUseCase(selectedManifestFactory = get()) }
        single { ManifestHdSelectorUseCase(selectedManifestFactory = get()) }
        single { ManifestUhdSelectorUseCase(selectedManifestFactory = get()) }

        // Video Track Selector
        single {
            PlayerVideoTrackSelectionInitialisationUseCase(
                playerPreferences = get(),
                videoConfigProvider = get(),
                deviceDetection = get(),
                screenSizeProvider = get(),
            )
        }

        // A factory, so the cast runs on every request. If the Application does not implement
        // BugsnagCallback, each request throws PlayerMissingDependencyException naming that
        // interface. The error therefore appears at injection time, not when the modules are
        // loaded.
        factory {
            androidApplication() as? BugsnagCallback
                ?: throw PlayerMissingDependencyException(BugsnagCallback::class)
        }

        // Same pattern as the factory above: each request casts the Application to
        // PlayerMediaSessionCallback and throws PlayerMissingDependencyException for that
        // interface if the cast fails.
        factory {
            androidApplication() as? PlayerMediaSessionCallback
                ?: throw PlayerMissingDependencyException(PlayerMediaSessionCallback::class)
        }

        // Each request casts the Application to PlayerSessionCallback; an Application without it
        // makes every request throw PlayerMissingDependencyException.
        factory {
            androidApplication() as? PlayerSessionCallback
                ?: throw PlayerMissingDependencyException(PlayerSessionCallback::class)
        }

        single {
            // Registered only by its concrete class, which is the type the Yospace session
            // manifest transformer receives as yospaceController.
            PlayerYospaceController(
                coroutineScope = get(),
                errorReportingProvider = get()
            )
        }

        single {
            // Reads only remote config; PlaylistValidationUseCase depends on it.
            PlayerYospaceShouldAttachUseCase(remoteConfigProvider = get())
        }

        single {
            // Bound to PlayerOfflineApi. It assembles OfflineManager, the renew, renewability and
            // to-public use cases, and the downloads flow into one entry point.
            PlayerOfflineFacade(
                offlineManager = get(),
                renewOfflineLicenseUseCase = get(),
                isRenewableOfflineLicenseUseCase = get(),
                offlineDownloadToPublicUseCase = get(),
                downloadsFlowProvider = get()
            )
        } binds arrayOf(PlayerOfflineApi::class)

        single {
            // Bound to DownloadsFlowProvider. The offline license use cases, OfflineManager and
            // the offline facade all share this one flow controller.
            DownloadsFlowController(
                extractDownloadUseCase = get(),
                errorReportingProvider = get()
            )
        } binds arrayOf(DownloadsFlowProvider::class)

        // One ExoPlayer StandaloneDatabaseProvider opened over the Application, requested by the
        // download cache and download manager factory through their database parameters.
        single { StandaloneDatabaseProvider(androidApplication()) } binds arrayOf(StandaloneDatabaseProvider::class)

        single {
            // Shares the module's single Gson with everything else that parses JSON here.
            PlayerExtractDownloadUseCase(
                gson = get(),
                errorReportingProvider = get()
            )
        }

        single {
            // Reaches license state through licenseProvider and downloads through the single
            // OfflineManager.
            PlayerOfflineDownloadToPublicUseCase(
                licenseProvider = get(),
                offlineManager = get()
            )
        }

        single {
            // Gets the Application as context along with the media item factory and the download
            // media source factory.
            DownloadHelperFactory(
                context = androidApplication(),
                mediaItemFactory = get(),
                downloadMediaSourceFactory = get()
            )
        }

        single {
            // Resolves eleven dependencies, so first use creates most of the offline graph,
            // including the download cache. Other singles that take offlineManager, such as the
            // notification controller and the download manager factory, share this instance.
            OfflineManager(
                context = androidApplication(),
                coroutineScope = get(),
                gson = get(),
                errorReportingProvider = get(),
                offlineLicenseProvider = get(),
                downloadTransformer = get(),
                downloadHelperFactory = get(),
                downloadsFlowProvider = get(),
                remoteConfigController = get(),
                offlineLicenseUseCase = get(),
                playerOfflineDownloadCache = get()
            )
        }

        single {
            // Takes the session resolver, the same single the media source factory controller
            // uses.
            PlayerOfflineDataSourceFactory(
                sessionResolver = get()
            )
        }

        single {
            // sessionManagerProvider and dashManifestParserFactory resolve by parameter type, and
            // the DASH parser factory registered in core is the one CBCDashManifestParser.Factory
            // instance.
            PlayerDownloadMediaSourceFactory(
                dataSourceFactory = get(),
                sessionManagerProvider = get(),
                dashManifestParserFactory = get()
            )
        }

        single {
            // Bound to ExoPlayer's Cache interface, so a request for Cache resolves to this
            // download cache.
            PlayerOfflineDownloadCache(
                context = androidApplication(),
                dataBaseProvider = get()
            )
        } binds arrayOf(Cache::class)

        single {
            // What is registered is the value returned by newInstance(), not the factory. The
            // factory is used once and never kept in the container, so consumers must request the
            // returned type.
            PlayerDownloadManagerFactory(
                context = androidApplication(),
                downloadCache = get(),
                databaseProvider = get(),
                dashManifestParserFactory = get(),
                dataSourceFactory = get(),
                offlineManager = get()
            ).newInstance()
        }

        // Connectivity
        single {
            // The NetworkRequest.Builder and the NetworkCallbackWrapper are created inline and
            // owned solely by this controller, because neither is registered in Koin. Bound to
            // PlayerConnectivityStateProvider, which the manifest and thumbnail data sources
            // request.
            PlayerConnectivityStateController(
                context = androidApplication(),
                networkRequestBuilder = NetworkRequest.Builder(),
                networkCallback = NetworkCallbackWrapper(),
                coroutineScope = get()
            )
        } binds arrayOf(PlayerConnectivityStateProvider::class)

        // Controls
        single {
            PlayerContentStateController(
                playerProvider = get(),
                coroutineScope = get(),
                errorReportingProvider = get(),
                remoteConfigProvider = get(),
                videoConfigProvider = get()
            )
        } binds arrayOf(PlayerContentStateProvider::class)

        // Thumbnail
        single {
            // Shares the single OkHttpClient and reads connectivity through
            // PlayerConnectivityStateProvider.
            PlayerThumbnailNetworkDataSource(
                okHttpClient = get(),
                connectivityStateProvider = get(),
                errorReportingProvider = get()
            )
        }

        single {
            // One parser instance, shared through the container rather than created per thumbnail
            // request.
            PlayerSimpleWebvttParser()
        }

        single {
            // Bound to PlayerThumbnailProvider; it combines the thumbnail network source, the
            // video config and the WebVTT parser.
            PlayerThumbnailController(
                networkDataSource = get(),
                playerVideoConfigProvider = get(),
                playerSimpleWebvttParser = get()
            )
        } binds arrayOf(PlayerThumbnailProvider::class)

        // Startup
        single {
            // Bound to PlayerStartupMeasurementProvider, which
            // PlayerZenvotorAppStartInitialisationUseCase takes as startupMeasurementProvider.
            // Both therefore work with this one controller.
            PlayerStartupMeasurementController(
                pluginEventManager = get(),
                timeProvider = get(),
                coroutineScope = get(),
                errorReportingProvider = get(),
                playerConfigProvider = get()
            )
        }  binds arrayOf(PlayerStartupMeasurementProvider::class)
    }

    /**
     * Public, unlike core, and every get() names its type explicitly. These definitions depend on
     * core's Gson, OkHttpClient, PlayerSessionProvider, DeviceDetection, error reporting and
     * remote config, so they resolve only in a container that also holds core.
     */
    val geoBlocking = module {
        single {
            PlayerGeoBlockingNetworkDataSource(
                gson = get<Gson>(),
                okHttpClient = get<OkHttpClient>(),
                sessionProvider = get<PlayerSessionProvider>(),
                deviceDetection = get<DeviceDetection>(),
                errorReportingProvider = get<PlayerErrorReportingProvider>()
            )
        }
        single {
            // Registered only under its concrete type. That matches the explicit
            // get<PlayerGeoBlockingController>() calls in the three use cases here and in core's
            // video information controller.
            PlayerGeoBlockingController(
                networkDataSource = get<PlayerGeoBlockingNetworkDataSource>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }

        single {
            // The use case takes the geo-blocking controller as its repository, so all three
            // allow-checks query the same controller and remote config.
            PlayerGeoBlockingIsLiveEventAllowedUseCase(
                repository = get<PlayerGeoBlockingController>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }
        single {
            // Same inputs as the live-event check, passed in the other order; named arguments keep
            // the order irrelevant.
            PlayerGeoBlockingIsLiveStreamAllowedUseCase(
                remoteConfigProvider = get<PlayerRemoteConfigProvider>(),
                repository = get<PlayerGeoBlockingController>()
            )
        }
        single {
            // Completes the three allow-checks, each built once and sharing the single controller.
            PlayerGeoBlockingIsContentAllowedUseCase(
                repository = get<PlayerGeoBlockingController>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }

        // Bound to PlayerGeoBlockingApi, so that API resolves only once this module is loaded.
        single { PlayerGeoBlockingFacade() } binds arrayOf(PlayerGeoBlockingApi::class)
        // PlayerAudioApi is registered in this module, not in core, so it resolves only when
        // geoBlocking is loaded.
        single { PlayerAudioFacade() } binds arrayOf(PlayerAudioApi::class)
    }

    /**
     * Loading all loads core plus PlayerConcurrentStreamCheckModules.modules through Koin's
     * includes. geoBlocking is not part of this list and has to be loaded on its own for its
     * definitions to resolve.
     */
    val all: Module = module {
        includes(
            core,
            PlayerConcurrentStreamCheckModules.modules
        )
    }
}
