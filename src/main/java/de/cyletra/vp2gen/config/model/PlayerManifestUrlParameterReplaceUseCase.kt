package de.cyletra.vp2gen.config.model

import android.net.Uri
import android.os.Build
import de.cyletra.vp2gen.advertisement.AdvertisingIdUseCase
import de.cyletra.vp2gen.config.PlayerConfigProvider
import de.cyletra.vp2gen.config.PlayerRemoteConfigProvider
import de.cyletra.vp2gen.config.PlayerUserConfigProvider
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.util.DeviceDetection
import de.cyletra.vp2gen.util.PlayerScreenSizeProvider
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class PlayerManifestUrlParameterReplaceUseCase(
    private val remoteConfigProvider: PlayerRemoteConfigProvider,
    private val playerConfigProvider: PlayerConfigProvider,
    private val screenSizeProvider: PlayerScreenSizeProvider,
    private val userConfigProvider: PlayerUserConfigProvider,
    private val deviceDetection: DeviceDetection,
    private val advertisingIdUseCase: AdvertisingIdUseCase,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private const val USER_ID_QUERY_PARAMETER = "userid"
        private const val CONSENT_QUERY_PARAMETER = "consent"
        private const val DEV_SET_DEVICE_TYPE_QUERY_PARAMETER = "ang_devset"
        private const val SCREEN_WIDTH_QUERY_PARAMETER = "ang_plrw"
        private const val SCREEN_HEIGHT_QUERY_PARAMETER = "ang_plrh"
        private const val MAKE_QUERY_PARAMETER = "make"
        private const val MODEL_QUERY_PARAMETER = "model"
        private const val OS_QUERY_PARAMETER = "os"
        private const val OS_VERSION_QUERY_PARAMETER = "osv"
        private const val CTV_DEVICE_ID_PARAMETER = "ifa_type"
        private const val OPT_OUT_QUERY_PARAMETER = "opt"
        private const val CTV_DEVICE_ID_FIRETV_ID = "afai"
        private const val CTV_DEVICE_ID_ANDROID_ID = "aaid"

        private const val DEV_SET_DEVICE_TYPE_TV = "26"
        private const val DEV_SET_DEVICE_TYPE_TABLET = "25"
        private const val DEV_SET_DEVICE_TYPE_PHONE = "24"
        private const val DEV_SET_DEVICE_TYPE_FIRE_TV = "21"
    }

    private val deviceType: String

    init {
        // Fire TV is checked before isTV, so a Fire TV that also reports isTV still gets "21".
        deviceType = if (deviceDetection.isFireTV()) {
            DEV_SET_DEVICE_TYPE_FIRE_TV
        } else if (deviceDetection.isTV()) {
            DEV_SET_DEVICE_TYPE_TV
        } else if (deviceDetection.isTablet()) {
            DEV_SET_DEVICE_TYPE_TABLET
        } else {
            DEV_SET_DEVICE_TYPE_PHONE
        }
    }

    /**
     * Replaces placeholders in the manifest query parameters with corresponding values from the provided configuration.
     * Only livestreams are handled, and only when query parameter replacement is enabled in the remote config.
     * Only the YOSPACE URLs will be adjusted; client-provided parameters from the video config are added first.
     * All other parameters will keep their current values if provided within the URL
     *
     * | URL Parameter | Value | Condition |
     * | :- | :- | :- |
     * | userid | advertising ID | Only set when the user opted in, an advertising ID is available and no other value was set already |
     * | consent | consent of the user config | Set whenever the user consent is not blank |
     * | opt | "in" or "out" from the consent config | Set on TV devices |
     * | ang_devset | see [deviceType] | Only set when no other value was set already |
     * | ang_plrw | see [PlayerScreenSizeProvider] | Only set when no other value was set already |
     * | ang_plrh | see [PlayerScreenSizeProvider] | Only set when no other value was set already |
     * | make | see [Build.MANUFACTURER] | Only set when no other value was set already |
     * | model | see [DeviceDetection] | Only set when no other value was set already |
     * | os | "android" | Only set when no other value was set already |
     * | osv | see [DeviceDetection] | Only set when no other value was set already |
     * | ifa_type | Fire TV: `afai`; otherwise: `aaid` | Only set when no other value was set already |
     */
    public suspend fun replaceLiveStreamUrlParameter(manifest: Manifest, videoConfig: VideoConfig) =
        withContext(ioDispatcher) {
            val remoteConfig = remoteConfigProvider.getRemoteConfig()
            // The manifest is returned unchanged when replacement is disabled remotely or the
            // video is not a livestream.
            if (!remoteConfig.ssai.enableQueryParamsReplacement || !videoConfig.isLivestream) {
                return@withContext manifest
            }

            // The advertising ID is only requested when a consent config exists and opted in;
            // otherwise it is null and userid stays as the URL has it.
            val advertisingId: UUID? = playerConfigProvider.getPlayerConfig()
                .consentConfig
                ?.takeIf { it.optIn }
                ?.let {
                    advertisingIdUseCase()
                }

            val sources = manifest.sources.map { src ->
                if (!src.isYospace) return@map src

                // Client parameters are merged first, so their values count as already set and are
                // not overwritten by the device defaults below.
                Uri.parse(src.url)
                    .appendClientProvidedParameters(videoConfig)
                    .replaceLiveStreamUrlParameters(advertisingId)
                    .toString()
                    .let { src.copy(url = it) }
            }

            manifest.copy(sources = sources)
        }

    private fun Uri.replaceLiveStreamUrlParameters(advertisingId: UUID?): Uri {
        // The query is rebuilt in the original key order; keys absent from the URL are never added
        // here, so a value is only filled where the URL carries the key.
        val newUriBuilder = buildUpon().clearQuery()
        val existingParamsKeys = queryParameterNames
        val userConfig = userConfigProvider.getUserConfig()
        val playerConfig = playerConfigProvider.getPlayerConfig()

        // queryParameterNames holds each name once and getQueryParameter returns the first value,
        // so a repeated key collapses to one entry.
        existingParamsKeys.forEach { queryParamKey ->
            val appendDefaultConfigIfQueryParamEmpty =
                appendConsentQueryParameterIfKeyPresent(queryParamKey, newUriBuilder, this, advertisingId)
            // Consent and opt are not handled by the helper, so they reach this branch even when
            // the URL already has a value and are then overwritten.
            if (!appendDefaultConfigIfQueryParamEmpty) {
                if (queryParamKey == CONSENT_QUERY_PARAMETER && !userConfig?.consent.isNullOrBlank()) {
                    newUriBuilder.appendQueryParameter(CONSENT_QUERY_PARAMETER, userConfig?.consent)
                } else if (queryParamKey == OPT_OUT_QUERY_PARAMETER && deviceDetection.isTV()) {
                    val consentConfig = playerConfig.consentConfig
                    newUriBuilder.appendQueryParameter(OPT_OUT_QUERY_PARAMETER, if (consentConfig != null && consentConfig.optIn) "in" else "out")
                } else {
                    // Keeps the original value, including an empty one, such as userid without an
                    // advertising ID.
                    newUriBuilder.appendQueryParameter(
                        queryParamKey, getQueryParameter(queryParamKey)
                    )
                }
            }
        }

        return newUriBuilder.build()
    }

    private fun Uri.appendClientProvidedParameters(videoConfig: VideoConfig): Uri {
        val newUriBuilder = buildUpon().clearQuery()
        val clientParams = videoConfig.advertising.liveStreamQueryParameters.toMutableMap()

        // A client value only fills a key that is empty or valueless in the URL; a non-empty URL
        // value wins.
        queryParameterNames.forEach { key ->
            val value = getQueryParameter(key)

            newUriBuilder.appendQueryParameter(
                key,
                if (value.isNullOrEmpty() && clientParams.containsKey(key)) {
                    clientParams[key]
                } else {
                    getQueryParameter(key)
                }
            )
            // Removing each key seen in the URL leaves only client keys the URL lacks, which are
            // appended after the existing ones.
            clientParams.remove(key)
        }

        clientParams.forEach {
            newUriBuilder.appendQueryParameter(it.key, it.value)
        }

        return newUriBuilder.build()
    }

    /**
     * Returns true only if it appended the key; on false the caller must append it, or the key is
     * dropped.
     */
    private fun appendConsentQueryParameterIfKeyPresent(
        queryParamKey: String,
        newUriBuilder: Uri.Builder,
        originalUri: Uri,
        advertisingId: UUID?
    ): Boolean {
        // A non-empty value already in the URL is kept and never replaced by a device value.
        if (!originalUri.getQueryParameter(queryParamKey).isNullOrEmpty()) {
            return false
        }

        when (queryParamKey) {
            USER_ID_QUERY_PARAMETER -> {
                if (advertisingId != null) {
                    newUriBuilder.appendQueryParameter(queryParamKey, advertisingId.toString())
                    return true
                }
            }
            DEV_SET_DEVICE_TYPE_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, deviceType)
                return true
            }
            SCREEN_WIDTH_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, screenSizeProvider.screenWidth.toString())
                return true
            }
            SCREEN_HEIGHT_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, screenSizeProvider.screenHeight.toString())
                return true
            }
            MAKE_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, Build.MANUFACTURER)
                return true
            }
            MODEL_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, deviceDetection.buildModel)
                return true
            }
            OS_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, "android")
                return true
            }
            OS_VERSION_QUERY_PARAMETER -> {
                newUriBuilder.appendQueryParameter(queryParamKey, "${deviceDetection.androidVersion}")
                return true
            }
            CTV_DEVICE_ID_PARAMETER -> {
                if (deviceDetection.isFireTV()) {
                    newUriBuilder.appendQueryParameter(queryParamKey, CTV_DEVICE_ID_FIRETV_ID)
                } else {
                    newUriBuilder.appendQueryParameter(queryParamKey, CTV_DEVICE_ID_ANDROID_ID)
                }
                return true
            }
            else -> {
                return false
            }
        }
        // Reached only for userid when no advertising ID is available.
        return false
    }
}
