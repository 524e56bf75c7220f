/*
 * Runs a callback on each CountDownTimer tick, optionally dropping the first one, which arrives
 * right after start(); finishing does nothing.
 */
package de.brilero.vod.ui.animatedCharcacter

import android.os.CountDownTimer

class BrileroCountDownTimer(
	total: Long,
	period: Long,
	private var skipFirst: Boolean,
	private val onTick: () -> Unit
) :
	CountDownTimer(total, period) {

	override fun onTick(millisUntilFinished: Long) {
		// Optionally ignores the first tick
		if (skipFirst) {
			skipFirst = false
			return
		}
		onTick()
	}

	override fun onFinish() {}
}
