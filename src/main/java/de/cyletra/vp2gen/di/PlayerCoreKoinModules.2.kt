package de.cyletra.vp2gen.di

import com.google.gson.Gson
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsContentAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveEventAllowedUseCase
import de.cyletra.player.geoblocking.usecase.PlayerGeoBlockingIsLiveStreamAllowedUseCase
import de.cyletra.vp2gen.PlayerAudioApi
import de.cyletra.vp2gen.audio.PlayerAudioFacade
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerSessionProvider
import de.cyletra.vp2gen.geoblocking.geoblocking.PlayerGeoBlockingApi
import de.cyletra.vp2gen.geoblocking.geoblocking.PlayerGeoBlockingFacade
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingController
import de.cyletra.vp2gen.geoblocking.geoblocking.model.PlayerGeoBlockingNetworkDataSource
import de.cyletra.vp2gen.util.DeviceDetection
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

object PlayerCoreKoinModules {

    val geoBlocking = module {
        // Dependencies are looked up on first request, not when the module loads, so a missing
        // Gson, OkHttpClient or provider only fails when this is first resolved.
        single {
            PlayerGeoBlockingNetworkDataSource(
                gson = get<Gson>(),
                okHttpClient = get<OkHttpClient>(),
                sessionProvider = get<PlayerSessionProvider>(),
                deviceDetection = get<DeviceDetection>(),
                errorReportingProvider = get<PlayerErrorReportingProvider>()
            )
        }
        // Declared as single, so the three use cases below share one controller instance and
        // whatever state it holds.
        single {
            PlayerGeoBlockingController(
                networkDataSource = get<PlayerGeoBlockingNetworkDataSource>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }

        single {
            PlayerGeoBlockingIsLiveEventAllowedUseCase(
                playerGeoBlockingController = get<PlayerGeoBlockingController>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }
        single {
            PlayerGeoBlockingIsLiveStreamAllowedUseCase(
                remoteConfigProvider = get<PlayerRemoteConfigProvider>(),
                playerGeoBlockingController = get<PlayerGeoBlockingController>()
            )
        }
        single {
            PlayerGeoBlockingIsContentAllowedUseCase(
                playerGeoBlockingController = get<PlayerGeoBlockingController>(),
                remoteConfigProvider = get<PlayerRemoteConfigProvider>()
            )
        }

        // binds also registers this one instance under PlayerGeoBlockingApi, so callers asking for
        // the API type or the facade type get the same object.
        single { PlayerGeoBlockingFacade() } binds arrayOf(PlayerGeoBlockingApi::class)
        single { PlayerAudioFacade() } binds arrayOf(PlayerAudioApi::class)
    }

    /**
     * Loading this module also loads every module passed to includes.
     */
    val all: Module = module {
        includes(
            core,
            PlayerConcurrentStreamCheckModules.modules
        )
    }
}
