package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.Event
import de.cyletra.vp2gen.analytics.GATracking.Companion.Fields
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
        return Fields.CD_DEVICE_TYPE to mapDeviceName()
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
        return Fields.CD_GA_CLIENT_ID to gaTracking.config.analyticsClientId
    }

    private fun getBuildVersion(): Pair<Int, String> {
        return Fields.CD_BUILD_VERSION to gaTracking.config.buildVersion
    }

    private fun getVideoQuality(): Pair<Int, String> {
        return Fields.CD_VIDEO_QUALITY to gaTracking.config.videoQuality
    }

    private fun getLoginStatus(): Pair<Int, String> {
        return Fields.CD_LOGIN_STATE to gaTracking.config.loginStatus
    }

    private fun getUserPayStats(): Pair<Int, String> {
        return Fields.CD_USER_PAY_STATUS to gaTracking.config.userPayStatus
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
        Fields.CD_TITLE to getVideoConfig()?.meta?.title

    /**
     * Custom Dimension 31: The video ID
     */
    protected suspend fun getContentId() =
        Fields.CD_ID to getVideoConfig()?.meta?.id

    /**
     * Custom Dimension 37: The totally playing length of the video
     */
    protected suspend fun getContentLength() =
        Fields.CD_LENGTH to getVideoConfig()?.meta?.duration?.toString()

    /**
     * Custom Dimension 15: Depending on the video, indicates whether it is free or paid
     * Is provided by the video config meta
     */
    protected suspend fun getPayStatus() =
        Fields.CD_PAY_STATUS to getVideoConfig()?.meta?.payStatus?.toString()
        ?.lowercase(Locale.getDefault())

    /**
     * Custom Dimension 32: The way the video was started
     */
    protected suspend fun getStartType() =
        Fields.CD_START_TYPE to getVideoConfig()?.behavior?.startType?.toString()
        ?.lowercase(Locale.getDefault())

    /**
     * Custom Dimension 16: The chapter in the VP2
     */
    protected fun getChapter() = Fields.CD_CHAPTER to "na"

    /**
     * Custom Dimension 24: Media format of the video. (e.g. 16:9, mirrored, video in 360°, or stereoscopic).
     *
     */
    protected suspend fun getFormat() =
        Fields.CD_FORMAT to getVideoConfig()?.meta?.format

    /**
     * Custom Dimension 30: The player type/embedding of the video.
     *
     */
    protected fun getPlayerVersion() = Fields.CD_PLAYER_VERSION to "65.2.0"

    /**
     * Custom Dimension 29: The category or topic of the video
     * Is provided by the video config meta genre
     *
     */
    protected suspend fun getGenre() =
        Fields.CD_GENRE to getVideoConfig()?.meta?.genre

    /**
     * Custom Dimension 43: The version of the integrator plug-in
     *
     */
    protected fun getReportingVersion() =
        Fields.CD_TRACKING_VERSION to "1.0.0"

    /**
     * Custom Dimension 34: The currently playing block: is either "content-block_1" or "ad-block_1" (Werbeblock oder kein Werbeblock)
     *
     */
    protected fun getContentBlock() =
        Fields.CD_BLOCK to "content-block_1"

    /**
     * This uses the same index, 34, as getContentBlock, so a map can carry only one of the two.
     */
    protected fun getAdBlock() =
        Fields.CD_BLOCK to "ad-block_1"

    /**
     * Custom Dimension 41: The name of the placed ad in a slot. This may be an arabic number of something looking like this: "someAdName"
     *
     */
    protected fun getAdId(playerState: PlayerState?) =
        Fields.CD_AD_ID to playerState?.adId

    /**
     * The counter is sent as text, e.g. 2 becomes "2".
     */
    protected fun getAdSlot(adStartCounter: Int) =
        Fields.CD_AD_SLOT to adStartCounter.toString()

    // LIVESTREAM START SPECIFIC
    /**
     * Custom Dimension 33:
     *
     * Sender/Channel or name of the livestream event.
     */
    protected suspend fun getLivestreamTitle() =
        Fields.CD_TITLE to getVideoConfig()?.meta?.title

    /**
     * Custom Dimension 55:
     *
     * Sender/Channel or name of the livestream event.
     * See getLivestreamTitle()
     */
    protected suspend fun getStation() =
        Fields.CD_STATION to getVideoConfig()?.meta?.station

    /**
     * Custom Dimension 38:
     *
     * Length of the livestream
     * Is provided by the video config meta duration.
     */
    protected suspend fun getLength() =
        Fields.CD_LENGTH_2 to getVideoConfig()?.meta?.duration?.toString()

    /**
     * Custom Dimension 46:
     *
     * List of all available stream resolutions: Use index to find value.
     */
    protected fun getStreamQuality() =
        Fields.CD_QUALITY to GATracking.valueMap[Fields.CD_QUALITY]

    /**
     * Custom Dimension 36:
     *
     * is the mute status of the player
     */
    protected fun getSound() =
        Fields.DCD_AUDIO to GATracking.valueMap[Fields.DCD_AUDIO]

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
