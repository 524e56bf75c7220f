/*
 * Signals that a stream type is not supported with Yospace, keeping the type for callers.
 */
package de.cyletra.vp2gen.yospace.model

import de.cyletra.vp2gen.model.source.StreamType

class PlayerYospaceUnsupportedStreamTypeException(val streamType: StreamType) : PlayerYospaceException("Stream type $streamType is currently not supported with yospace. Pls contact the player maintainers for further information.")
