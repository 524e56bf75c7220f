/*
 * Maps a bottom-menu item's content type to a filter. VIDEO, AUDIO and GAME map to themselves,
 * while a null item, DEFAULT or any other type gives NO_FILTERS.
 */
package de.brilero.vod.ui.animatedCharcacter

import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.page.ContentType

enum class FilterAnimationPresenter {
	NO_FILTERS,
	VIDEO,
	AUDIO,
	GAME;

	companion object {
		fun fromBottomMenuItem(bottomMenuItem: BottomMenuItem?): FilterAnimationPresenter {
			if (bottomMenuItem == null) return NO_FILTERS

			return when (bottomMenuItem.contentType) {
				ContentType.VIDEO -> VIDEO
				ContentType.AUDIO -> AUDIO
				ContentType.GAME -> GAME
				ContentType.DEFAULT -> NO_FILTERS
				else -> NO_FILTERS
			}
		}
	}
}
