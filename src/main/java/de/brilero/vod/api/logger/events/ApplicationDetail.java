/*
 * Detail keys that can be attached to application UI events, tied to ApplicationEvent through
 * Event.Detail.
 */
package de.brilero.vod.api.logger.events;

import de.brilero.vod.api.logger.Event;

public enum ApplicationDetail implements Event.Detail<ApplicationEvent> {
    PageName, ItemId, ItemCategory, ErrorName, ErrorReasonCode
}
