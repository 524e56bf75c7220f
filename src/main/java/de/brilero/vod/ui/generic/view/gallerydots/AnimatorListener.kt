package de.brilero.vod.ui.generic.view.gallerydots

import android.animation.Animator

/**
 * An [Animator.AnimatorListener] whose callbacks do nothing, so that a listener overrides only the
 * ones it needs (mostly onAnimationEnd).
 */
abstract class AnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
