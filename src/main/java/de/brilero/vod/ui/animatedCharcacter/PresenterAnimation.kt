/*
 * Pairs an animation type with optional metadata for AnimationPresenter.playAnimation.
 */
package de.brilero.vod.ui.animatedCharcacter

data class PresenterAnimation(
	val type: PresenterAnimationType,
	val metadata: AnimationMetadata?
)
