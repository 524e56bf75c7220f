/*
 * Gives every AnimationListener callback an empty default, so implementers override only the
 * events they need.
 */
package de.cyletra.vp2gen.interfaces

import android.view.animation.Animation

internal interface DefaultAnimationListener : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) = Unit
    override fun onAnimationEnd(animation: Animation?) = Unit
    override fun onAnimationStart(animation: Animation?) = Unit
}
