/*
 * Adds an error flag and message to the genre map contract.
 */
package de.brilero.vod.api.config.model

import de.brilero.vod.api.account.model.Genres

interface GenresResponseThreeReady : Genres {
    val error: Boolean
    val message: String
}
