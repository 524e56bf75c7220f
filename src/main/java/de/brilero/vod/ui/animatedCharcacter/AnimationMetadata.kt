/*
 * Holds an audio entry, optional intro and outro, and a content pool that buildSequence flattens
 * into play order.
 */
package de.brilero.vod.ui.animatedCharcacter

data class AnimationMetadata(
	val contentRepeatCount: Int,
	val audioFileName: AudioAnimationCharacterEnum,
	val introFileName: AnimatedCharacterEnum?,
	val outroFileName: AnimatedCharacterEnum?,
	val contentFileNames: List<AnimatedCharacterEnum>
) {
	fun buildSequence(): MutableList<AnimatedCharacterEnum> {
		val sequence = mutableListOf<AnimatedCharacterEnum>()

		introFileName?.let {
			sequence.add(it)
		}

		// One randomly chosen content animation, repeated contentRepeatCount times
		if (contentFileNames.isNotEmpty()) {
			// Picked anew on each call, so with a count of 2 and pool [A, B] one build may give
			// intro, B, B, outro. A count of zero or below adds no content.
			val contentToRepeat = contentFileNames.random()
			repeat(contentRepeatCount) {
				sequence.add(contentToRepeat)
			}
		}

		outroFileName?.let {
			sequence.add(it)
		}

		return sequence
	}
}
