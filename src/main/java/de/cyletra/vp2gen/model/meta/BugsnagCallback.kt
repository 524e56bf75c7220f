/*
 * Aliases the core model's BugsnagCallback so code using this older package still compiles.
 */
package de.cyletra.vp2gen.model.meta

@Deprecated("Will be removed in future release. Please use de.cyletra.player.core.model.error.BugsnagCallback instead.")
typealias BugsnagCallback = de.cyletra.player.core.model.error.BugsnagCallback
