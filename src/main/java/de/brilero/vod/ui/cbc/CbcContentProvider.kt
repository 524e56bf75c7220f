/*
 * Builds the player's input models: one VideoConfig for a regular asset or for ad-only playback,
 * and a PlayerConfig with client identity and stored consent. For a regular asset,
 * buildVideoConfigs compares the asset duration with the companion thresholds to pick how many ad
 * slots to create. It also fans the single manifest out into four typed DASH variants and wraps
 * everything with metadata, start position and a user-triggered start. Slot offsets and duration
 * cut-offs live only in the companion object. The class keeps no state, so its methods can be
 * called in any order.
 */
package de.brilero.vod.ui.cbc

import de.cyletra.player.core.model.meta.PlayerClient
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.UserPermissions
import de.cyletra.vp2gen.model.advertising.Advertising
import de.cyletra.vp2gen.model.advertising.AdvertisingSlot
import de.cyletra.vp2gen.model.advertising.Bumper
import de.cyletra.vp2gen.model.meta.Behavior
import de.cyletra.vp2gen.model.meta.ConsentConfig
import de.cyletra.vp2gen.model.meta.Meta
import de.cyletra.vp2gen.model.meta.ModuleConfigStore
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.StartType
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.model.source.Timestamps
import de.cyletra.vp2gen.zenvotor.AdType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.helper.TimeUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.playback.specific.controls.CbcControl
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class CbcContentProvider {

    /**
     * Returns a one-element list. A null manifest makes checkNotNull throw IllegalStateException
     * before any config is built, and the duration controls both the Meta and the ad slot layout.
     */
    fun buildVideoConfigs(
        id: String?,
        preRoll: String?,
        firstMidRoll: String?,
        secondMidRoll: String?,
        openers: List<Bumper?>,
        closers: List<Bumper?>,
        manifest: Manifest?,
        startPosition: Long,
        npawTitle: String?,
        streamType: StreamType,
        assetDurationInSeconds: Long?
    ): List<VideoConfig> {
        // A null id becomes a random number from 0 to 89999 as text, so two calls without an id
        // usually get different ids.
        val runningId = id ?: Random.nextInt(0, 90000).toString()
        checkNotNull(manifest) { "manifest and source is null" }
        checkNotNull(runningId)

        val meta = createMeta(npawTitle.orEmpty(), runningId, assetDurationInSeconds)
        assetDurationInSeconds?.let { durationInSeconds ->
            Log.d(CbcControl.TAG, "assetDurationInSeconds = $durationInSeconds, formatted = ${
               TimeUtils.formatSecondsToMinutesAndSeconds(durationInSeconds)
            }")
        }

        // Longer assets get more midroll slots
        val adConfig = when {
            // This is checked before the single-midroll branch because any duration of at least
            // 1200 s also passes the 660 s test. For example, 1500 s gives slots at 0, 480 and 900
            // s, 700 s gives 0 and 480 s, and 600 s or an unknown duration gives only the preroll.
            assetDurationInSeconds != null && assetDurationInSeconds >= doubleMidrollThresholdSeconds -> {
                Log.v("DEBUG_AD_TEST", "getAdvertisingSlotsForPrerollAndDoubleMidrolls: assetDurationInSeconds:${assetDurationInSeconds} assetDurationInSeconds>= ${doubleMidrollThresholdSeconds}")
                createPrerollAndDoubleMidrollSlots(preRoll, openers, closers, firstMidRoll, secondMidRoll)
            }
            assetDurationInSeconds != null && assetDurationInSeconds >= midrollThresholdSeconds -> {
                Log.v("DEBUG_AD_TEST", "getAdvertisingSlotsForPrerollAndMidroll: assetDurationInSeconds:${assetDurationInSeconds} assetDurationInSeconds>= ${midrollThresholdSeconds}")
                createPrerollAndMidrollSlots(preRoll, openers, closers, firstMidRoll)
            }
            else -> {
                Log.v("DEBUG_AD_TEST", "getAdvertisingSlotForPreroll: assetDurationInSeconds:${assetDurationInSeconds} preroll only")
                createPrerollSlot(preRoll, openers, closers)
            }
        }
        val manifests = createManifestVariants(manifest)

        val timestamps = Timestamps(startPosition)
        val advertising = Advertising(adConfig)
        val behavior = Behavior(StartType.USER)

        val videoConfig =
            VideoConfig(meta, advertising, manifests, timestamps, behavior, streamType, ModuleConfigStore().also(::ignoreVideoConfig))
        return listOf(videoConfig)
    }

    /**
     * Null bumpers are dropped with filterNotNull, so only real openers and closers reach the slot
     * at offset 0.
     */
    private fun createPrerollSlot(preRoll: String?, openers: List<Bumper?>, closers: List<Bumper?>): List<AdvertisingSlot> {
        Log.d(CbcControl.TAG, "getAdvertisingSlot for PREROLL")
        return listOf(
            AdvertisingSlot(preRoll, 0, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.PREROLL)
        )
    }

    /**
     * All three slots get the same filtered openers and closers. The midrolls sit at fixed 480 s
     * and 900 s offsets, whatever the asset length, which is at least 1200 s on this path.
     */
    private fun createPrerollAndDoubleMidrollSlots(
        preRoll: String?,
        openers: List<Bumper?>,
        closers: List<Bumper?>,
        firstMidRoll: String?,
        secondMidRoll: String?
    ): List<AdvertisingSlot> {
        Log.d(CbcControl.TAG, "getAdvertisingSlots for PREROLL, FIRST MIDROLL and SECOND MIDROLL")
        return listOf(
            AdvertisingSlot(preRoll, 0, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.PREROLL),
            AdvertisingSlot(firstMidRoll, firstMidrollOffsetSeconds, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.MIDROLL),
            AdvertisingSlot(secondMidRoll, secondMidrollOffsetSeconds, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.MIDROLL)
        )
    }

    /**
     * Used for assets from 660 s up to just under 1200 s; the one midroll takes the firstMidRoll
     * ad call and the 480 s offset.
     */
    private fun createPrerollAndMidrollSlots(
        preRoll: String?,
        openers: List<Bumper?>,
        closers: List<Bumper?>,
        midRoll: String?
    ): List<AdvertisingSlot> {
        Log.d(CbcControl.TAG, "getAdvertisingSlots for PREROLL and MIDROLL")
        return listOf(
            AdvertisingSlot(preRoll, 0, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.PREROLL),
            AdvertisingSlot(midRoll, firstMidrollOffsetSeconds, -1, openers.filterNotNull(), closers.filterNotNull(), adType = AdType.MIDROLL)
        )
    }

    private fun ignoreVideoConfig(videoConfig: ModuleConfigStore) {
    }


    /**
     * Builds a config of type AD_ONLY that passes no manifest list, with the given ad call as a
     * single preroll at offset 0. Unlike buildVideoConfigs, id and title must be non-null and no
     * duration is set.
     */
    fun buildAdOnlyConfigs(
        id: String,
        adCall: String,
        openers: List<Bumper?>,
        closers: List<Bumper?>,
        startPosition: Long,
        npawTitle: String
    ): List<VideoConfig> {
        val meta = Meta(id = id, title = npawTitle)
        val streamType = StreamType.AD_ONLY
        val timestamps = Timestamps(startPosition)
        val advertisingSlots: List<AdvertisingSlot> = listOf(
            AdvertisingSlot(
                adCall,
                0,
                -1,
                openers.filterNotNull(),
                closers.filterNotNull(),
                adType = AdType.PREROLL
            )
        )
        val advertising = Advertising(advertisingSlots)

        val behavior = Behavior(StartType.USER)
        val videoConfig = VideoConfig(
            meta, advertising, timestamps = timestamps, behavior = behavior, type = streamType,
            moduleConfigStore = ModuleConfigStore().also { ignoreAdConfig(it) }
        )
        return listOf(videoConfig)
    }

    private fun ignoreAdConfig(moduleConfigStore: ModuleConfigStore) {
    }

    /**
     * Returns four copies of the manifest in the order UHD, HD, SD, download, differing only in
     * ManifestType.
     */
    private fun createManifestVariants(manifest: Manifest): List<Manifest> {
        val manifestUhd = manifest.copy(type = ManifestType.DashUhd)
        val manifestHd = manifest.copy(type = ManifestType.DashHd)
        val manifestSd = manifest.copy(type = ManifestType.DashSd)
        val manifestDownload = manifest.copy(type = ManifestType.DashDownload)
        return listOf(manifestUhd, manifestHd, manifestSd, manifestDownload)
    }

    /**
     * The duration is passed only when known; otherwise Meta keeps its own default.
     */
    private fun createMeta(npawTitle: String, id: String, duration: Long?) =
        if (duration != null)
            Meta(id = id, duration = duration, title = npawTitle)
        else
            Meta(id = id, title = npawTitle)

    /**
     * Advertising is switched on when at least one of the three ad positions is enabled. Consent
     * is read from shared preferences again on every call.
     */
    fun buildPlayerConfig(
        client: Client,
        isPreRollEnabled: Boolean,
        isFirstMidRollEnabled: Boolean,
        isSecondMidRollEnabled: Boolean,
        isOffline: Boolean,
        isLoggedIn: Boolean
    ): PlayerConfig {
        val playerClient = PlayerClient(
            client.clientIdentifier, client.appName
            )
        val consent = buildConsentConfig()

        return PlayerConfig(
            isOffline = isOffline,
            uid = "uid",
            personalisationId = "personalisationId",
            userPermissions = UserPermissions(true),
            client = playerClient,
            consentConfig = consent,
            isAdvertisement = isPreRollEnabled || isFirstMidRollEnabled || isSecondMidRollEnabled,
            userAgentAppName = "Brilero-Android-Mobile",
            isLoggedIn = isLoggedIn
        )
    }

    private fun buildConsentConfig(): ConsentConfig {
        // If the SharedPreferencesHandler component is absent, the ?. call yields null and let
        // still runs, giving a null hash and no consent. A blank stored string also counts as no
        // consent.
        return Components.get(SharedPreferencesHandler::class.java)?.consent.let { consentHashCode ->
            val hasGivenConsentToContentProvider = !consentHashCode.isNullOrBlank()
            ConsentConfig(consentHashCode, hasGivenConsentToContentProvider)
        }
    }

    companion object {
        /**
         * The thresholds are compared with durations in seconds: 11 min is 660 s (660000 ms) and
         * 20 min is 1200 s. Each Millis value holds the same amount in milliseconds.
         */
        private val midrollThresholdSeconds = TimeUnit.MINUTES.toSeconds(11)
        val midrollThresholdMillis = TimeUnit.SECONDS.toMillis(midrollThresholdSeconds)
        private val doubleMidrollThresholdSeconds = TimeUnit.MINUTES.toSeconds(20)
        val doubleMidrollThresholdMillis = TimeUnit.SECONDS.toMillis(doubleMidrollThresholdSeconds)
        /**
         * Midroll offsets are 8 min = 480 s and 15 min = 900 s. They stay below the 660 s and 1200
         * s thresholds that enable them, so each lies inside the asset.
         */
        private val firstMidrollOffsetSeconds = TimeUnit.MINUTES.toSeconds(8)
        val firstMidrollOffsetMillis = TimeUnit.SECONDS.toMillis(firstMidrollOffsetSeconds)
        private val secondMidrollOffsetSeconds = TimeUnit.MINUTES.toSeconds(15)
        val secondMidrollOffsetMillis = TimeUnit.SECONDS.toMillis(secondMidrollOffsetSeconds)
    }
}
