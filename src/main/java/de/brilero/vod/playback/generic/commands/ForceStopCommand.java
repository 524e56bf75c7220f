/*
 * Stop command whose verify returns true whatever the playback state.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class ForceStopCommand extends StopCommand {

    public ForceStopCommand(long id) {
        super(id);
    }

    @Override
    public boolean verify(final PlaybackEntireState pbState) {
    	// Overrides default StopCommand Behavior
    	return true;
    }
}
