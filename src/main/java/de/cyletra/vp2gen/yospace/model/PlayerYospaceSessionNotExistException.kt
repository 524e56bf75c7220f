package de.cyletra.vp2gen.yospace.model

import de.cyletra.vp2gen.model.source.Source

/**
 * Session not available for the given Source
 */
class PlayerYospaceSessionNotExistException(val source: Source) : PlayerYospaceException("There is no open session for the Source: $source")
