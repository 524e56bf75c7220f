/*
 * Carries one command type plus optional metadata and playhead position for a handler.
 */
package de.brilero.vod.api.logger.nielsen.handler

import org.json.JSONObject

data class NielsenCommand(
    val nielsenCommandType: NielsenCommandType,
    val metadata: JSONObject? = null,
    val playheadPosition: Long? = null
)
