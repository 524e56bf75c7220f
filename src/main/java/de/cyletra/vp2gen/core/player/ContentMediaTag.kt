/*
 * Groups a playlist item with its player and remote configuration into one value compared by
 * data-class equality.
 */
package de.cyletra.vp2gen.core.player

import de.cyletra.vp2gen.config.RemoteConfig
import de.cyletra.vp2gen.config.model.PlayerPlayListItem
import de.cyletra.vp2gen.model.meta.PlayerConfig

data class ContentMediaTag(
    val playlistItem: PlayerPlayListItem,
    val playerConfig: PlayerConfig,
    val remoteConfig: RemoteConfig
)
