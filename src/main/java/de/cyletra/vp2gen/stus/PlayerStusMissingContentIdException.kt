package de.cyletra.vp2gen.stus

import de.cyletra.vp2gen.model.source.StreamType

/**
 * Thrown when no valid content id is available for loading a manifest on StUS.
 */
class PlayerStusMissingContentIdException(type: StreamType) :
    PlayerStusException("No manifest can be loaded from StUS for $type, because a valid content id in `station` for live streams or `videoConfig.meta.id` is missing.", null)
