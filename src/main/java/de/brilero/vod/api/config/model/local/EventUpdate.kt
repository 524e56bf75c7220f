/*
 * Describes one entry of UpdateResponse.eventUpdates by its event type.
 */
package de.brilero.vod.api.config.model.local

/**
 * [de.brilero.vod.api.config.model.local.EventUpdate] definitions
 */
interface EventUpdate {
    val eventType: UpdateEventType?
}
