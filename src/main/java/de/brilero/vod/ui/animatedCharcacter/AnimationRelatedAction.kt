/*
 * Enum constants are shared singletons, so setBottomMenuItem changes the item seen by every holder
 * of that constant.
 */
package de.brilero.vod.ui.animatedCharcacter

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem

enum class AnimationRelatedAction {
	WELCOME,
	PAGE_INTERACTION;

	var bottomMenuItem: BottomMenuItem? = null
		private set

	fun setBottomMenuItem(filter: BottomMenuItem?): AnimationRelatedAction {
		bottomMenuItem = filter
		return this
	}
}
