package de.brilero.vod.playback.generic.model;

import android.content.Context;
import android.os.Bundle;

import de.brilero.vod.api.generic.contract.playback.PlaybackType;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.results.Result;

/**
 * Interface for playback notifications.
 * 
 */
public interface Reportable {

    /**
     * Report raw player events.
     *
     * @param context
     * @param playback
     * @param event
     */
    public void reportEvent(Context context, PlaybackType playback,
            PlaybackEvent event);

    /**
     * Report current playback transition.
     *
     * @param context
     * @param command
     */
    public void reportTransition(Context context, PlaybackCommand command);

    /**
     * Report user initiated companion action.
     *
     * @param context
     * @param action
     * @param details
     */
    public void reportCompanion(Context context, PlaybackAction action,
            PlaybackDetails details);

    /**
     * Report user initiated companion action.
     *
     * @param data
     * @param details
     */
    public void reportCompanion(Bundle data, PlaybackDetails details);

    /**
     * Report result of a command / action.
     *
     * @param context
     * @param result
     * @param playback
     * @param action
     */
    public void reportResult(Context context, Result result,
            PlaybackType playback, PlaybackAction action);

}
