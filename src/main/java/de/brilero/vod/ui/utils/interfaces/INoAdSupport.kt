package de.brilero.vod.ui.utils.interfaces

import de.brilero.vod.api.generic.model.GameItem

/**
 * Told when a game starts without an ad before it, so that its start is tracked directly.
 */
interface INoAdSupport {
    fun onGameWithNoAd(gameItem: GameItem)
}
