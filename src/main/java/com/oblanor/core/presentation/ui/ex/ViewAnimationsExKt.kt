/*
 * Starts one of the module's bundled view animations on a view. Each helper loads its animation
 * resource afresh through the view's own context and starts it right away. The helpers differ only
 * in which resource they load.
 */
package com.oblanor.core.presentation.ui.ex

import android.view.View
import android.view.animation.AnimationUtils
import com.oblanor.core.presentation.ui.R

internal fun View.slideInLeft() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_left))
}

internal fun View.slideInRight() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right))
}

internal fun View.slideInUp() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up))
}

internal fun View.rolloutLeft() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.rollout_left))
}

internal fun View.bounce() {
    startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce))
}
