/*
 * Snapshot of ad group index, position within that group, and pause state.
 */
package de.cyletra.vp2gen.zenvotor.model

data class AdProgress(val groupIndex: Int, val indexInGroup: Int, val paused: Boolean)
