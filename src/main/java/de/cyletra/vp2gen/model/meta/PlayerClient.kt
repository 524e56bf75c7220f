/*
 * Aliases the core model's PlayerClient so code using this older package still compiles.
 */
package de.cyletra.vp2gen.model.meta

@Deprecated("Will be removed in future release. Please use de.cyletra.player.core.model.meta.PlayerClient instead.")
typealias PlayerClient = de.cyletra.player.core.model.meta.PlayerClient
