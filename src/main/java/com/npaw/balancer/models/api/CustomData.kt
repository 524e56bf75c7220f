package com.npaw.balancer.models.api

/**
 * The balancer's custom settings, as CustomDataJsonAdapter reads and writes them: every group but
 * the diagnostics has a default.
 */
data class CustomData(
    val latencyProbeSettings: LatencyProbeSettings = LatencyProbeSettings(),
    val cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings = CdnBandwidthEstimationSettings(),
    val bolinaSettings: BolinaSettings = BolinaSettings(),
    val cdnTimeoutSettings: CdnTimeoutSettings = CdnTimeoutSettings(),
    val diagnosticConfigSettings: DiagnosticConfigSettings? = null,
)

/**
 * Timing of the latency probe calls, in milliseconds, as LatencyProbeJsonAdapter reads them.
 */
data class LatencyProbe(
    val callTimeoutMilliseconds: Long = 2_000L,
    val timeBetweenCallsMilliseconds: Long = 1_000L,
    val timeBetweenBurstsMilliseconds: Long = 60_000L,
)

/**
 * Whether the latency probe runs, and its timing.
 */
data class LatencyProbeSettings(
    val enabled: Boolean = false,
    val latencyProbe: LatencyProbe = LatencyProbe(),
)

/**
 * Whether the CDN bandwidth is estimated.
 */
data class CdnBandwidthEstimationSettings(
    val enabled: Boolean = false,
)

/**
 * Whether the Bolina transport is used.
 */
data class BolinaSettings(
    val enabled: Boolean = false,
)

/**
 * How long a CDN request may take before the balancer moves on, in milliseconds.
 */
data class CdnTimeoutSettings(
    val enabled: Boolean = false,
    val timeoutMilliseconds: Long = 0L,
)

/**
 * Whether diagnostics are collected.
 */
data class DiagnosticConfigSettings(
    val enabled: Boolean = false,
)
