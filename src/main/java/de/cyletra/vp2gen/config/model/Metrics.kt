/*
 * Player tuning values mapped from JSON by Gson key names; every field has a default, so an empty
 * object yields a usable configuration.
 */
package de.cyletra.vp2gen.config.model

import com.google.gson.annotations.SerializedName

data class Metrics(
	@SerializedName("releaseTimeout")
	val releaseTimeout: PlayerReleaseTimeoutMetric = PlayerReleaseTimeoutMetric(),
	@SerializedName("seekDelayAndroid13")
	val seekDelayAndroid13: Long? = null,
	@SerializedName("contentStateFlowUpdateIntervalMs")
	val contentStateFlowUpdateIntervalMs: Long = CONTENT_STATE_FLOW_UPDATE_INTERVAL_MS,
	@SerializedName("isPrefetchEnabled")
	val isPrefetchEnabled: Boolean = false,
	@SerializedName("silenceMediaSourceDurationUs")
	val silenceMediaSourceDurationUs: Long = 500000L
) {
	companion object {
		/**
		 * One second, used as the default for contentStateFlowUpdateIntervalMs when none is
		 * configured.
		 */
		const val CONTENT_STATE_FLOW_UPDATE_INTERVAL_MS: Long = 1000L
	}
}
