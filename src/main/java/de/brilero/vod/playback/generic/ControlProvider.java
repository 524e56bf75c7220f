/*
 * Read-only view of the playback controls, implemented by ControlManager and handed to
 * CommandFactory.initialize as a weak reference.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.model.PlaybackStatus;

import java.util.List;
import java.util.Map;

public interface ControlProvider {
	List<PlaybackStatus> getStatus();
	Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails();
	/**
	 * In ControlManager this yields an empty builder, never null, when no exclusive domain is
	 * active.
	 */
	PlaybackDetailsBuilder getExclusiveDetails();

	PlaybackEntireState getPlaybackEntireState();

	PlaybackControl getControl(PlaybackDomain domain);
}
