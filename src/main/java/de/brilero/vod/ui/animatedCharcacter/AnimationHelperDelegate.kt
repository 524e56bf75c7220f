/*
 * Receives playback, interaction and stop requests from the helper, and hosts its finish listener.
 */
package de.brilero.vod.ui.animatedCharcacter

interface AnimationHelperDelegate {
    fun setAnimationFinishListener(animationFinishListener: ToggolinoAnimationDrawable.IAnimationFinishListener?)
    fun playAnimation(animation: PresenterAnimation)
    fun onInteraction()
    fun onStop()
}
