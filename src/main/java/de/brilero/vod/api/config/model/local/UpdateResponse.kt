package de.brilero.vod.api.config.model.local

/**
 * [UpdateResponse] definition of the json update response
 */
interface UpdateResponse {
    val servertime: Long
    /**
     * Nullable: callers must handle a response without an event list.
     */
    val eventUpdates: List<EventUpdate>?
}
