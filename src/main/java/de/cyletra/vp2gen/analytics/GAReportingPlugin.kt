package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.Event
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.plugin.base.Plugin
import de.cyletra.vp2gen.util.DeviceDetection

import java.lang.reflect.Field
import java.util.Locale

import org.koin.core.component.inject

/**
 * Keys throughout are Google Analytics custom dimension or metric indices, so the numbers must
 * match the property's setup.
 */
@Suppress("MagicNumber")
abstract class GAReportingPlugin(protected val gaTracking: GATracking) :
    Plugin() {

    private val deviceDetection: DeviceDetection by inject()
    private val videoConfigProvider: PlayerVideoConfigProvider by inject()

    /**
     * General Fields
     */
    fun getMap(): MutableMap<Int, String> {
        // Later pairs win on a duplicate key. The optional user ID is added next, and the config's
        // commentMap goes in last, so it overrides any general field with the same index.
        return mutableMapOf(
            // Customdimensions 1-50
            getDeviceType(),
            getLoginStatus(),
            getGAClientID(),
            getBuildVersion(),
            getVideoQuality(),
            getUserProfileId(),
            getUserPayStats(),
        ).also { map ->
            // Items below are Optional
            getUserId()?.let {
                // Key 124 is present only when personalisationId is non-null. Otherwise the map
                // has no entry for it.
                map[it.first] = it.second
            }
        }.also { map ->
            gaTracking.config.commentMap?.let {
                // Entries from commentMap replace existing values with the same key rather than
                // being skipped.
                map.putAll(it)
            }
        }
    }

    /**
     * Each getter fetches the config again, so values gathered in one hit come from separate
     * calls.
     */
    private suspend fun getVideoConfig() = videoConfigProvider.getVideoConfig()

    private fun mapDeviceName(): String {
        // Phone is checked before TV, and any device that is neither is reported as "Tablet".
        return when {
            deviceDetection.isPhone() -> "Smartphone"
            deviceDetection.isTV() -> "Smart TV"
            else -> "Tablet"
        }
    }

    /**
     * A null config or a null isLivestream counts as a normal video.
     */
    protected suspend fun getCategory() =
        if (getVideoConfig()?.isLivestream == true) {
            "livestreammessung"
        } else {
            "videomessung"
        }

    private fun getDeviceType(): Pair<Int, String> {
        return 1 to mapDeviceName()
    }

    private fun getUserId(): Pair<Int, String>? {
        return gaTracking.playerConfig.personalisationId?.let {
            124 to it
        }
    }

    private fun getUserProfileId(): Pair<Int, String> {
        return 21 to gaTracking.config.userProfileId
    }

    private fun getGAClientID(): Pair<Int, String> {
        return 22 to gaTracking.config.analyticsClientId
    }

    private fun getBuildVersion(): Pair<Int, String> {
        return 11 to gaTracking.config.buildVersion
    }

    private fun getVideoQuality(): Pair<Int, String> {
        return 27 to gaTracking.config.videoQuality
    }

    private fun getLoginStatus(): Pair<Int, String> {
        return 8 to gaTracking.config.loginStatus
    }

    private fun getUserPayStats(): Pair<Int, String> {
        return 10 to gaTracking.config.userPayStatus
    }

    /**
     * CD_ implies Custom Dimension
     * CM_ implies Custom Metric
     */
    protected fun getCDClearingMap(): Map<Int, String?> {
        return getFieldClearingMap("CD_")
    }

    protected fun getCMClearingMap(): Map<Int, String?> {
        return getFieldClearingMap("CM_")
    }

    /**
     * Accesses the static fields of GATracking.Companion.Fields and returns a map
     * of their values and the client dimensions, each mapped to null
     */
    protected fun getFieldClearingMap(prefix: String): Map<Int, String?> {
        // This selects fields by name prefix only. Every matching field must be a static Int, or
        // the cast below throws ClassCastException.
        val classFields: List<Field> = GATracking.Companion.Fields::class.java.declaredFields.filter {
            it.name.startsWith(prefix)
        }

        // Every value is null so the resulting map clears those indices. A client dimension that
        // equals a field value collapses into a single entry.
        return classFields.map {
            // This lets private fields be read. get(null) works only for static fields.
            it.isAccessible = true
            (it.get(null) as Int) to null
        }.toMap().plus(
            gaTracking.clientDimensions.map {
                it to null
            }
        )
    }

    /**
     * Custom Dimension 33: The title of the playing video.
     * When viewing a livestream, the broadcast title is assigned.
     */
    protected suspend fun getContentTitle() =
        33 to getVideoConfig()?.meta?.title

    /**
     * Custom Dimension 31: The video ID
     */
    protected suspend fun getContentId() =
        31 to getVideoConfig()?.meta?.id

    /**
     * Custom Dimension 37: The totally playing length of the video
     */
    protected suspend fun getContentLength() =
        37 to getVideoConfig()?.meta?.duration?.toString()

    /**
     * Custom Dimension 15: Depending on the video, indicates whether it is free or paid
     * Is provided by the video config meta
     */
    protected suspend fun getPayStatus() =
        15 to getVideoConfig()?.meta?.payStatus?.toString()
        ?.lowercase(Locale.getDefault())

    /**
     * Custom Dimension 32: The way the video was started
     */
    protected suspend fun getStartType() =
        32 to getVideoConfig()?.behavior?.startType?.toString()
        ?.lowercase(Locale.getDefault())

    /**
     * Custom Dimension 16: The chapter in the VP2
     */
    protected fun getChapter() = 16 to "na"

    /**
     * Custom Dimension 24: Media format of the video. (e.g. 16:9, mirrored, video in 360°, or stereoscopic).
     *
     */
    protected suspend fun getFormat() =
        24 to getVideoConfig()?.meta?.format

    /**
     * Custom Dimension 30: The player type/embedding of the video.
     *
     */
    protected fun getPlayerVersion() = 30 to "65.2.0"

    /**
     * Custom Dimension 29: The category or topic of the video
     * Is provided by the video config meta genre
     *
     */
    protected suspend fun getGenre() =
        29 to getVideoConfig()?.meta?.genre

    /**
     * Custom Dimension 43: The version of the integrator plug-in
     *
     */
    protected fun getReportingVersion() =
        43 to "1.0.0"

    /**
     * Custom Dimension 34: The currently playing block: is either "content-block_1" or "ad-block_1" (Werbeblock oder kein Werbeblock)
     *
     */
    protected fun getContentBlock() =
        34 to "content-block_1"

    /**
     * This uses the same index, 34, as getContentBlock, so a map can carry only one of the two.
     */
    protected fun getAdBlock() =
        34 to "ad-block_1"

    /**
     * Custom Dimension 41: The name of the placed ad in a slot. This may be an arabic number of something looking like this: "someAdName"
     *
     */
    protected fun getAdId(playerState: PlayerState?) =
        41 to playerState?.adId

    /**
     * The counter is sent as text, e.g. 2 becomes "2".
     */
    protected fun getAdSlot(adStartCounter: Int) =
        40 to adStartCounter.toString()

    // LIVESTREAM START SPECIFIC
    /**
     * Custom Dimension 33:
     *
     * Sender/Channel or name of the livestream event.
     */
    protected suspend fun getLivestreamTitle() =
        33 to getVideoConfig()?.meta?.title

    /**
     * Custom Dimension 55:
     *
     * Sender/Channel or name of the livestream event.
     * See getLivestreamTitle()
     */
    protected suspend fun getStation() =
        55 to getVideoConfig()?.meta?.station

    /**
     * Custom Dimension 38:
     *
     * Length of the livestream
     * Is provided by the video config meta duration.
     */
    protected suspend fun getLength() =
        38 to getVideoConfig()?.meta?.duration?.toString()

    /**
     * Custom Dimension 46:
     *
     * List of all available stream resolutions: Use index to find value.
     */
    protected fun getStreamQuality() =
        46 to GATracking.valueMap[46]

    /**
     * Custom Dimension 36:
     *
     * is the mute status of the player
     */
    protected fun getSound() =
        36 to GATracking.valueMap[36]

    /**
     * Maps each client dimension to its current value
     */
    protected fun getClientCustomDimensions() = gaTracking.clientDimensions.map {
        // Each index is paired with whatever valueMap currently holds for it, which may be null.
        it to GATracking.valueMap[it]
    }.toMap()

    override fun getName(): String {
        return "GoogleAnalyticsBasicAnalyticsReporting"
    }

    /**
     * Empty implementation
     */
    override suspend fun onExecute(event: Event, reasons: List<Any>) {
    }
}
