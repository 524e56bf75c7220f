/*
 * Functional interface with a single method, so a Kotlin lambda can stand in for this listener.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero

fun interface AvatarRenderListener {
    fun onMultipleUpdatedFinished()
}
