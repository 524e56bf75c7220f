/*
 * Declares a suspending reset operation for implementing classes.
 */
package de.cyletra.vp2gen.plugin.base

interface ResettablePlugin {
    suspend fun reset()
}
