/*
 * Playback command with an added preparation step that receives the next playback type and a
 * playback control.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.generic.contract.playback.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;

public interface PreparableCommand extends PlaybackCommand {
    void prepare(PlaybackType next, PlaybackControl control);
}
