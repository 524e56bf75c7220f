/*
 * Reads the ContentMediaTag that every media item passed here must carry in its local
 * configuration.
 */
package de.cyletra.vp2gen.extension

import com.google.android.exoplayer2.MediaItem
import de.cyletra.vp2gen.core.player.ContentMediaTag
import de.cyletra.vp2gen.exception.PlayerConfigException

/**
 * Extracts the mandatory [ContentMediaTag] from [MediaItem].
 */
fun MediaItem.contentMediaTag(): ContentMediaTag =
    this.localConfiguration?.tag?.let {
        // A missing configuration, a null tag or a tag of another type all throw, with the media
        // ID in the exception.
        it as? ContentMediaTag
    } ?: throw PlayerConfigException.PlayerConfigMissingContentTagException(this.mediaId)
