/*
 * Sets up Google Analytics tracking for the player. A GATracking instance holds the
 * client-supplied custom dimensions, metrics and dimension ids, plus a mutex that the plugins hold
 * while sending. The companion object defines the numeric dimension and metric indices and the
 * label and value strings. `register` builds one instance on the given dispatcher and hands it to
 * the reporting controller. It then schedules a fixed set of plugins on the injected event
 * manager, each bound to event types and conditions, and returns that manager. The companion's
 * `valueMap` is shared by all instances, and the quality-selection plugins write into it.
 */
package de.cyletra.vp2gen.analytics

import de.cyletra.vp2gen.AdChanged
import de.cyletra.vp2gen.ForwardClicked
import de.cyletra.vp2gen.HdQualitySelected
import de.cyletra.vp2gen.HighQualitySelected
import de.cyletra.vp2gen.LanguageSettingsClicked
import de.cyletra.vp2gen.LowQualitySelected
import de.cyletra.vp2gen.MediumQualitySelected
import de.cyletra.vp2gen.PauseClicked
import de.cyletra.vp2gen.PlayClicked
import de.cyletra.vp2gen.PluginEventManager
import de.cyletra.vp2gen.RewindClicked
import de.cyletra.vp2gen.SeekbarScrubbedForward
import de.cyletra.vp2gen.SeekbarScrubbedRewind
import de.cyletra.vp2gen.SettingsClicked
import de.cyletra.vp2gen.SkipAdClicked
import de.cyletra.vp2gen.StopClicked
import de.cyletra.vp2gen.StopOnError
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.UltraQualitySelected
import de.cyletra.vp2gen.VideoFinished
import de.cyletra.vp2gen.broker.condition.CallCountDividableBy
import de.cyletra.vp2gen.broker.condition.Content
import de.cyletra.vp2gen.broker.condition.HasAdId
import de.cyletra.vp2gen.broker.condition.Livestream
import de.cyletra.vp2gen.broker.condition.MetadataChanged
import de.cyletra.vp2gen.broker.condition.Not
import de.cyletra.vp2gen.broker.condition.Percent
import de.cyletra.vp2gen.broker.condition.Playing
import de.cyletra.vp2gen.config.PlayerVideoConfigProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.model.meta.PlayerConfig
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.model.meta.RemoteGoogleAnalyticsConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The constructor is private, so instances come only from `register`. There each one is wired to a
 * reporting controller and to its plugins before it is returned.
 */
class GATracking private constructor(internal val config: GAConfig, internal val playerConfig: PlayerConfig) :
    PlayerCoreContextAwareKoinComponent {

    /**
     * Null until the client calls `setCustomDimensions`, and replaced as a whole on every call.
     */
    internal var dimensions: Map<Int, String>? = null
    /**
     * Null until the client calls `setCustomMetrics`, and replaced as a whole on every call.
     */
    internal var metrics: Map<Int, Float>? = null
    /**
     * Grows only by appending. Duplicates are kept, and nothing in this class removes entries.
     */
    internal val clientDimensions = mutableListOf<Int>()
    /**
     * Held by the plugins while they clear, set and send dimensions and metrics, so an event is
     * never sent with another event's values.
     */
    internal val trackingMutex = Mutex()
    /**
     * Resolved by Koin on first access, which happens inside `register`'s `apply` block on the
     * coroutine dispatcher, not at construction.
     */
    private val eventManager: PluginEventManager by inject()

    // Client API
    internal fun setCustomDimensions(customDimensions: Map<Int, String>? = null) {
        // Swaps in the new map without merging, so keys missing from `customDimensions` are
        // dropped. Calling with no argument resets the field to null.
        this.dimensions = customDimensions
        Timber.d("setCustomDimensions: %s", customDimensions)
    }

    internal fun setCustomMetrics(customMetrics: Map<Int, Float>? = null) {
        // Same replace-not-merge rule as the dimensions. A call with no argument clears all client
        // metrics.
        this.metrics = customMetrics
        Timber.d("setCustomMetrics: %s", customMetrics)
    }

    internal fun addNewClientCustomDimensionValue(valueId: Int) {
        // Appends `valueId` even if it is already present, so the list can hold the same id
        // several times.
        clientDimensions.add(valueId)
    }

    companion object {

        /**
         * Belongs to the companion, so one map is shared by every GATracking instance and every
         * registration. It starts with the audio dimension set to `VAL_ON`, and the quality
         * plugins overwrite the `CD_QUALITY` entry each time they run. The key type is `Any`, but
         * only `Int` field indices are written in this file.
         */
        internal val valueMap = hashMapOf<Any, String>(
            Fields.DCD_AUDIO to Values.VAL_ON
        )

        /**
         * Indices prefixed `CD_` name custom dimensions and those prefixed `CM_` name custom
         * metrics. The two groups reuse numbers: for example, 11 is both `CD_BUILD_VERSION` and
         * `CM_START`, and 8 is both `CD_LOGIN_STATE` and `CM_AD_END`. An index therefore only
         * means something together with the map it is used in.
         */
        object Fields {

            const val CD_DEVICE_TYPE = 1
            const val CD_LOGIN_STATE = 8
            const val CD_USER_ID = 21
            const val CD_GA_CLIENT_ID = 22
            const val CM_BEAT = 2
            const val CM_LENGTH = 3
            const val CD_CHAPTER = 16
            const val CD_PAY_STATUS = 15
            const val CM_CONTENT_START = 5
            const val CM_CONTENT_END = 6
            const val CM_AD_START = 7
            const val CM_AD_END = 8
            const val CD_USER_PAY_STATUS = 10
            const val CD_BUILD_VERSION = 11
            const val CM_START = 11
            const val CM_LIVESTREAM_START = 9
            const val CM_LIVESTREAM_VIDEO_START = 14
            const val CM_LIVESTREAM_BEAT = 10
            const val CM_END = 13
            const val CM_LENGTH_2 = 12
            const val DCD_AUDIO = 36
            const val CD_PLAYER_VERSION = 30
            const val CD_ID = 31
            const val CD_START_TYPE = 32
            const val CD_TITLE = 33
            const val CD_BLOCK = 34
            const val CD_LENGTH = 37
            const val CD_LENGTH_2 = 38
            const val CD_AD_SLOT = 40
            const val CD_AD_ID = 41
            const val CD_TRACKING_VERSION = 43
            const val CD_QUALITY = 46
            const val CD_STATION = 55
            const val CD_VIDEO_QUALITY = 27
            const val CD_FORMAT = 24
            const val CD_GENRE = 29
            const val CD_USER_PROFILE_ID = 124
        }

        /**
         * `CONTENT_START` and `BEAT` are used by both the on-demand and the livestream plugins,
         * and `CONTROL_CLOSE` by two different control events. A label alone does not identify
         * which trigger fired.
         */
        object Labels {
            const val CONTENT_START = "content-start"
            const val CONTENT_END = "content-ende"
            const val BEAT = "content-beat"
            const val AD_START = "ad-start"
            const val AD_END = "ad-ende"

            const val CONTROL_SETTINGS = "einstellungen"

            const val CONTROL_LANGUAGE_SETTINGS = "spracheinstellungen"

            const val CONTROL_CLOSE = "schliessen"

            const val CONTROL_PLAY = "play"

            const val CONTROL_PAUSE = "pause"

            const val CONTROL_REWIND_10_SECONDS = "zurueckspulen_10_sekunden"

            const val CONTROL_FORWARD_10_SECONDS = "vorspulen_10_sekunden"

            const val CONTROL_REWIND_SEEKBAR = "zurueckspulen_seekbar"

            const val CONTROL_FORWARD_SEEKBAR = "vorspulen_seekbar"

            const val CONTROL_SKIP_AD = "skip_ad"

            const val CONTROL_QUALITY_HIGH = "einstellungen_qualitaet_hoch"

            const val CONTROL_QUALITY_HD = "einstellungen_qualitaet_sehr_hoch"

            const val CONTROL_QUALITY_MEDIUM = "einstellungen_qualitaet_standard"

            const val CONTROL_QUALITY_LOW = "einstellungen_qualitaet_niedrig"

            const val CONTROL_QUALITY_ULTRA = "einstellungen_qualitaet_ultra"

            const val SHOW_START = "sendungsstart"
        }

        /**
         * These strings are stored as dimension values in `valueMap`. The quality entries are
         * written by the quality-selection plugins in `register`.
         */
        object Values {
            const val VAL_ON = "an"
            const val VAL_OFF = "aus"
            const val VAL_QUALITY_HIGH = "hoch"
            const val VAL_QUALITY_MEDIUM = "standard"
            const val VAL_QUALITY_LOW = "niedrig"
            const val VAL_QUALITY_ULTRA = "ultra"
            const val VAL_QUALITY_HD = "sehr_hoch"
        }

        object Category {
            const val LIVESTREAM = "livestreammessung"
            const val VOD = "videomessung"
            const val PLAYER = "player"
        }

        object Action {
            const val CONTENT = "content"
            const val PREROLL = "preroll"
            const val CONTROLS = "controls"
        }

        object DefaultValues {
            const val NA = "na"
        }

        /**
         * Switches to `coroutineDispatcher` (IO by default) for all construction and scheduling,
         * and passes the same dispatcher to every plugin. It returns the event manager the plugins
         * were scheduled on, not the GATracking instance. Each call creates a new instance and
         * schedules a new set of plugins.
         */
        suspend fun register(
            playerConfig: PlayerConfig,
            config: GAConfig,
            remoteGoogleAnalyticsConfig: RemoteGoogleAnalyticsConfig,
            videoConfigProvider: PlayerVideoConfigProvider,
            coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
            gaReportingController: GAReportingController
        ): PluginEventManager {
            // Because the whole body runs in this context, the lazy Koin lookup of `eventManager`
            // also runs on this dispatcher.
            return withContext(coroutineDispatcher) {
                // Inside `apply`, `this` is the new GATracking, and every plugin receives it. The
                // trailing `.eventManager` turns the configured instance into the return value.
                GATracking(config, playerConfig).apply {
                    // Assigned before any plugin is scheduled, so the controller already refers to
                    // this instance when the first event arrives.
                    gaReportingController.gaTracking = this
                    // First access to `eventManager`, which triggers the injection.
                    eventManager.let {
                        // VOD triggers
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTENT_START,
                                false,
                                coroutineDispatcher
                            ) { _ ->
                                val config = videoConfigProvider.getVideoConfig()?.meta?.duration
                                // The local `config` here is the video duration and shadows the
                                // class's `config` property. If there is no video config or no
                                // meta, it is null, and both length metrics are sent as null
                                // alongside the start flags.
                                mapOf(
                                    Fields.CM_LENGTH to config,
                                    Fields.CM_CONTENT_START to 1f,
                                    Fields.CM_START to 1f,
                                    Fields.CM_LENGTH_2 to config
                                )
                            },
                            setOf(Tick::class),
                            conditions = listOf(Playing(), Content(), Not(Livestream())),
                            repeat = false
                        )
                        // Runs once (`repeat = false`) on the first tick where content is playing,
                        // is not a livestream and progress is at least 97%. The beat metric is the
                        // remainder of dwell time over the beat interval, i.e. the time since the
                        // last full beat. For example, a dwell time of 125 with an interval of 60
                        // gives 5. A null player state sends a null beat.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTENT_END,
                                false,
                                coroutineDispatcher
                            ) { playerState: PlayerState? ->
                                mapOf(
                                    Fields.CM_CONTENT_END to 1f,
                                    Fields.CM_END to 1f,
                                    Fields.CM_BEAT to playerState?.let { ps ->
                                        ps.dwellTime % remoteGoogleAnalyticsConfig.beatInterval
                                    }
                                )
                            },
                            setOf(Tick::class),
                            conditions = listOf(Playing(), Content(), Not(Livestream()), Percent.atLeast(97)),
                            repeat = false
                        )
                        // Unlike the start and end plugins, this one passes no `repeat = false`,
                        // so it can fire again on later ticks. The tick gate is
                        // `CallCountDividableBy(beatInterval)`, and each send reports the whole
                        // interval as the beat metric.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.BEAT,
                                false,
                                coroutineDispatcher
                            ) { _ ->
                                mapOf(Fields.CM_BEAT to remoteGoogleAnalyticsConfig.beatInterval)
                            },
                            setOf(Tick::class),
                            conditions = listOf(
                                Content(),
                                Not(Livestream()),
                                Playing(),
                                CallCountDividableBy(
                                    remoteGoogleAnalyticsConfig.beatInterval
                                )
                            )
                        )
                        // Fires on `AdChanged` only outside content and only when an ad id is
                        // present, marking the ad start with metric 1. The ad plugin takes no
                        // control flag, unlike `GAContentPlugin`.
                        it.schedule(
                            GAContentAdPlugin(
                                this,
                                Labels.AD_START,
                                coroutineDispatcher
                            ) { mapOf(Fields.CM_AD_START to 1f) },
                            setOf(AdChanged::class),
                            conditions = listOf(Not(Content()), HasAdId())
                        )
                        // Fires when a video finishes outside content. Unlike the ad start, it has
                        // no `HasAdId` condition.
                        it.schedule(
                            GAContentAdPlugin(
                                this,
                                Labels.AD_END,
                                coroutineDispatcher
                            ) { mapOf(Fields.CM_AD_END to 1f) },
                            setOf(VideoFinished::class),
                            conditions = listOf(Not(Content()))
                        )

                        // LIVESTREAM triggers
                        it.schedule(
                            GALivestreamPlugin(
                                this,
                                Labels.CONTENT_START,
                                coroutineDispatcher
                            ) { mapOf(Fields.CM_LIVESTREAM_START to 1f) },
                            setOf(Tick::class),
                            conditions = listOf(Playing(), Livestream(), Content()),
                            repeat = false
                        )
                        // Adds `MetadataChanged` to the livestream start conditions and runs once,
                        // sending the show-start metric on the first qualifying tick.
                        it.schedule(
                            GALivestreamPlugin(
                                this,
                                Labels.SHOW_START,
                                coroutineDispatcher
                            ) { mapOf(Fields.CM_LIVESTREAM_VIDEO_START to 1f) },
                            setOf(Tick::class),
                            conditions = listOf(MetadataChanged(), Playing(), Livestream(), Content()),
                            repeat = false
                        )
                        // Unlike the on-demand beat, this trigger has no `Playing()` condition.
                        // Its call-count gate is configured with `startAt(1)`.
                        it.schedule(
                            GALivestreamPlugin(
                                this,
                                Labels.BEAT,
                                coroutineDispatcher
                            ) {
                                // Reports the full beat interval under the livestream beat metric,
                                // not the on-demand `CM_BEAT` index.
                                mapOf(Fields.CM_LIVESTREAM_BEAT to remoteGoogleAnalyticsConfig.beatInterval)
                            },
                            setOf(Tick::class),
                            conditions = listOf(
                                Content(),
                                Livestream(),
                                CallCountDividableBy(
                                    remoteGoogleAnalyticsConfig.beatInterval
                                ).startAt(
                                    1
                                )
                            )
                        )

                        // Control Triggers
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_PAUSE,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(PauseClicked::class)
                        )
                        // Like the other control triggers, this plugin is built with the flag set
                        // to `true` and without a value lambda, so it supplies no metrics of its
                        // own.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_PLAY,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(PlayClicked::class)
                        )
                        // A user stop and the stop on error below share the `CONTROL_CLOSE` label.
                        // In the sent data they can only be told apart, if at all, by what the
                        // plugin adds beyond the label.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_CLOSE,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(StopClicked::class)
                        )

                        // Same label and plugin setup as the stop click, but bound to
                        // `StopOnError`.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_CLOSE,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(StopOnError::class)
                        )

                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_FORWARD_10_SECONDS,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(ForwardClicked::class)
                        )

                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_REWIND_10_SECONDS,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(RewindClicked::class)
                        )

                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_SETTINGS,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(SettingsClicked::class)
                        )

                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_LANGUAGE_SETTINGS,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(LanguageSettingsClicked::class)
                        )
                        // Sent when the skip-ad control is used, with no extra metrics.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_SKIP_AD,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(SkipAdClicked::class)
                        )

                        // The two seekbar triggers are split by scrub direction into separate
                        // event types, each with its own label.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_FORWARD_SEEKBAR,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(SeekbarScrubbedForward::class)
                        )

                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_REWIND_SEEKBAR,
                                true,
                                coroutineDispatcher
                            ),
                            setOf(SeekbarScrubbedRewind::class)
                        )
                        // Each quality trigger writes its value into the shared `valueMap` when
                        // its lambda runs. The entry stays there after this send and is visible to
                        // every GATracking instance until another quality event overwrites it.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_QUALITY_ULTRA,
                                true,
                                coroutineDispatcher
                            ) { _ ->
                                valueMap[Fields.CD_QUALITY] = Values.VAL_QUALITY_ULTRA
                                // Returns no metrics: the quality is carried only through
                                // `valueMap`, not through the metric map.
                                emptyMap()
                            },
                            setOf(UltraQualitySelected::class)
                        )
                        // HD selection stores `VAL_QUALITY_HD` under the same `CD_QUALITY` key,
                        // replacing any earlier quality value.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_QUALITY_HD,
                                true,
                                coroutineDispatcher
                            ) { _ ->
                                valueMap[Fields.CD_QUALITY] = Values.VAL_QUALITY_HD
                                emptyMap()
                            },
                            setOf(HdQualitySelected::class)
                        )
                        // High selection follows the same write-then-empty-map pattern as the
                        // other quality triggers.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_QUALITY_HIGH,
                                true,
                                coroutineDispatcher
                            ) { _ ->
                                valueMap[Fields.CD_QUALITY] = Values.VAL_QUALITY_HIGH
                                emptyMap()
                            },
                            setOf(HighQualitySelected::class)
                        )
                        // Medium selection stores `VAL_QUALITY_MEDIUM`. The key is again
                        // `CD_QUALITY`, so only the latest selection is kept.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_QUALITY_MEDIUM,
                                true,
                                coroutineDispatcher
                            ) { _ ->
                                valueMap[Fields.CD_QUALITY] = Values.VAL_QUALITY_MEDIUM
                                emptyMap()
                            },
                            setOf(MediumQualitySelected::class)
                        )
                        // Low is the last quality trigger. Together with ultra, HD, high and
                        // medium it makes five triggers, all writing the same single map entry.
                        it.schedule(
                            GAContentPlugin(
                                this,
                                Labels.CONTROL_QUALITY_LOW,
                                true,
                                coroutineDispatcher
                            ) { _ ->
                                valueMap[Fields.CD_QUALITY] = Values.VAL_QUALITY_LOW
                                emptyMap()
                            },
                            setOf(LowQualitySelected::class)
                        )
                    }
                }.eventManager
            }
        }
    }
}
