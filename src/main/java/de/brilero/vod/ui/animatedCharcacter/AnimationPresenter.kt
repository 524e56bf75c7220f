/*
 * Passes play, stop and interaction calls on to an optional character view. When an animation
 * finishes and its type asks for it, it pulses the page's visible holder. With a null view, every
 * call does nothing.
 */
package de.brilero.vod.ui.animatedCharcacter

import de.brilero.vod.ui.modular.view.ModularPageView

class AnimationPresenter(
	private var animatedCharacter: AnimatedCharacterView?,
	private var pageView: ModularPageView?
) : AnimationHelperDelegate {

	override fun playAnimation(animation: PresenterAnimation) {
		animatedCharacter?.playAnimation(
			animation
		) { onAnimationFinished(animation, this) }

	}

	override fun onStop() {
		animatedCharacter?.stopAnimation()
	}

	private fun onAnimationFinished(animation: PresenterAnimation, presenter: AnimationPresenter) {
		// Comparing to true treats a null result like false, so there is no pulse.
		if (animation.type.shouldNotifyPage() == true) {
			presenter.pageView?.pulseVisibleHolder()
		}
	}

	override fun onInteraction() {
		animatedCharacter?.onAnimationFinished()
	}

	override fun setAnimationFinishListener(animationFinishListener: ToggolinoAnimationDrawable.IAnimationFinishListener?) {
		animatedCharacter?.helperAnimationFinishListener = animationFinishListener
	}
}
