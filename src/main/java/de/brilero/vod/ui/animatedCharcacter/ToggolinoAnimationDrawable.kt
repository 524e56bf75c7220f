/*
 * Frame animation that tells its listener once, when the last frame is first selected.
 */
package de.brilero.vod.ui.animatedCharcacter

import android.graphics.drawable.AnimationDrawable

class ToggolinoAnimationDrawable : AnimationDrawable() {
	interface IAnimationFinishListener {
		fun onAnimationFinished()
	}

	private var finished = false
	var finishListener: IAnimationFinishListener? = null

	override fun selectDrawable(idx: Int): Boolean {
		val result = super.selectDrawable(idx)
		// Notify once when the last frame is reached
		if (idx != 0 && idx == numberOfFrames - 1) {
			if (!finished) {
				finished = true
				finishListener?.onAnimationFinished()
			}
		}
		return result
	}
}
