/*
 * Wraps block in a new lambda that calls it when invoked.
 */
package de.brilero.vod.ui.player

internal fun withStartedBlock(block: () -> Unit): () -> Unit = {
    block()
}
