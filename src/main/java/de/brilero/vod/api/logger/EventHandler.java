/*
 * Dispatches events to reporters kept by name; the two-argument sendEvents calls the
 * three-argument form with silent set to false.
 */
package de.brilero.vod.api.logger;

import de.brilero.vod.api.component.Component;

import java.util.Map;

public interface EventHandler extends Component {
	Map<String, Reporter> getReporters();

	void initializeReporter(String reporter) throws Exception;

	void sendEvent(Event<?, ?> event);

	default void sendEvents(Reporter<?, ?> reporter, boolean appStart) {
		sendEvents(reporter, appStart, false);
	}

	void sendEvents(Reporter<?, ?> reporter, boolean appStart, boolean silent);
}
