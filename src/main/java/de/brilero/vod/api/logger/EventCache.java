package de.brilero.vod.api.logger;

import de.brilero.vod.api.component.Component;

import java.util.Set;

/**
 * Event store that links events to reporters. The counts returned by the delete calls tell how
 * many rows went.
 */
public interface EventCache extends Component {
	// Stores the event together with its details and reporter links
	void persistEvent(Event<?, ?> event, Set<Reporter<?, ?>> reporters);

	// Returns ids of events pending for a given reporter, up to the given count
	long[] getEventIds(String reporter, int count);

	// Loads the events with their details
	Event[] getEvents(long[] eventIds);

	// Returns number of deleted events
	int deleteEvents(String reporter, long[] eventIds);

	// Returns number of deleted orphan events
	int deleteOrphanEvents();

	// Returns number of deleted orphan details
	int deleteOrphanDetails();

	// Returns number of deleted obsolete reporters
	int deleteObsoleteReporters(long min);
}
