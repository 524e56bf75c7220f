/*
 * Callback for a card whose click animation has ended.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

interface AnimationEndedListener {
    fun onAnimationEnded()
}
