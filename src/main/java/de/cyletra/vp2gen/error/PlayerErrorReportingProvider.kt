/*
 * Keeps this package's old name resolving to the internal PlayerErrorReportingProvider type,
 * flagged as deprecated.
 */
package de.cyletra.vp2gen.error

@Deprecated(
    message = "Will be removed in future release. Please use de.cyletra.player.core.internal.error.PlayerErrorReportingProvider instead.",
)
typealias PlayerErrorReportingProvider = de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
