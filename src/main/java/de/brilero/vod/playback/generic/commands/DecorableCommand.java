/*
 * Contract for producing a playback command from a given playback type.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.generic.contract.playback.PlaybackType;

public interface DecorableCommand {

    public PlaybackCommand decorate(PlaybackType playback);
}
