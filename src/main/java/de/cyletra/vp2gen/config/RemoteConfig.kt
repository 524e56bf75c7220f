/*
 * Holds the remote configuration as one immutable tree that Gson fills from JSON, with one nested
 * settings object per feature area. Each property reads the JSON key named in its SerializedName
 * annotation, so the key, not the Kotlin name, sets the wire format. Several keys differ from
 * their property names: "decoderFallback", "fast", "streamingURLService" and
 * "RTLplus_concurrentStreamcheck". Renaming a property is therefore harmless, but changing an
 * annotation breaks parsing of existing payloads.
 */
package de.cyletra.vp2gen.config

import com.google.gson.annotations.SerializedName
import de.cyletra.vp2gen.config.model.Advertisement
import de.cyletra.vp2gen.config.model.Autoplay
import de.cyletra.vp2gen.config.model.BugsnagRemoteConfig
import de.cyletra.vp2gen.config.model.Drm
import de.cyletra.vp2gen.config.model.Entitlement
import de.cyletra.vp2gen.config.model.FastChannelRemoteConfig
import de.cyletra.vp2gen.config.model.Hdcp
import de.cyletra.vp2gen.config.model.LiveEventRemoteConfig
import de.cyletra.vp2gen.config.model.LiveStreamRemoteConfig
import de.cyletra.vp2gen.config.model.Metrics
import de.cyletra.vp2gen.config.model.Nielsen
import de.cyletra.vp2gen.config.model.NpawRemoteConfig
import de.cyletra.vp2gen.config.model.Plugins
import de.cyletra.vp2gen.config.model.RemoteConfigSSAI
import de.cyletra.vp2gen.config.model.StreamingError
import de.cyletra.vp2gen.config.model.StreamingUrlServiceConfig
import de.cyletra.vp2gen.model.meta.RemoteGoogleAnalyticsConfig

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use; a key missing from the JSON keeps its freshly built default object instead of ending up
 * null. RemoteConfig() alone yields a full default config. Because the class is a data class,
 * equality compares all twenty-three sections. The two concurrent stream check sections are read
 * from separate keys, and neither one overrides the other here.
 */
data class RemoteConfig(
    @SerializedName("advertisement")
    val advertisement: Advertisement = Advertisement(),
    @SerializedName("nielsen")
    val nielsen: Nielsen = Nielsen(),
    @SerializedName("npawAnalytics")
    val npawAnalytics: NpawRemoteConfig = NpawRemoteConfig(),
    @SerializedName("autoplay")
    val autoplay: Autoplay = Autoplay(),
    @SerializedName("drm")
    val drm: Drm = Drm(),
    @SerializedName("hdcp")
    val hdcp: Hdcp = Hdcp(),
    @SerializedName("streaming")
    val streaming: RemoteStreaming = RemoteStreaming(),
    @SerializedName("streamingError")
    val streamingError: StreamingError = StreamingError(),
    @SerializedName("metrics")
    val metrics: Metrics = Metrics(),
    @SerializedName("ssai")
    val ssai: RemoteConfigSSAI = RemoteConfigSSAI(),
    @SerializedName("decoderFallback")
    val decoderFallbackConfig: DecoderFallbackConfig = DecoderFallbackConfig(),
    @SerializedName("entitlement")
    val entitlement: Entitlement = Entitlement(),
    @SerializedName("googleAnalytics")
    val googleAnalytics: RemoteGoogleAnalyticsConfig = RemoteGoogleAnalyticsConfig(),
    @SerializedName("liveevent")
    val liveevent: LiveEventRemoteConfig = LiveEventRemoteConfig(),
    @SerializedName("fast")
    val fastChannel: FastChannelRemoteConfig = FastChannelRemoteConfig(),
    @SerializedName("livestream")
    val livestream: LiveStreamRemoteConfig = LiveStreamRemoteConfig(),
    @SerializedName("bugsnag")
    val bugsnag: BugsnagRemoteConfig = BugsnagRemoteConfig(),
    @SerializedName("plugins")
    val plugins: Plugins = Plugins(),
    @SerializedName("streamingURLService")
    val streamingUrlService: StreamingUrlServiceConfig = StreamingUrlServiceConfig(),
    @SerializedName("offline")
    val offline: RemoteOfflineConfig = RemoteOfflineConfig(),
    @SerializedName("heartbeat")
    val heartbeat: HeartbeatConfig = HeartbeatConfig(),
    @SerializedName("concurrentStreamCheck")
    val concurrentStreamCheck: ConcurrentStreamCheckConfig = ConcurrentStreamCheckConfig(),
    @Deprecated(message = "The RTL+ concurrent stream check will be removed in the future")
    @SerializedName("RTLplus_concurrentStreamcheck")
    val rtlPlusConcurrentStreamCheck: RtlPlusConcurrentStreamCheckConfig = RtlPlusConcurrentStreamCheckConfig()
)
