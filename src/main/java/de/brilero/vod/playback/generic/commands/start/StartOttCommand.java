/*
 * Starts playback in two steps. First, resolve builds an argument bundle, asks the control to
 * resolve a start session and takes the license URL from its answer. Then execute passes those
 * arguments to the control's start call. A start-over playback always begins at position 0.
 */
package de.brilero.vod.playback.generic.commands.start;

import android.os.Bundle;

import de.brilero.vod.playback.generic.commands.ResolveStartCommand;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class StartOttCommand extends ResolveStartCommand {

    private static final String TAG = StartOttCommand.class .getCanonicalName();

    private boolean mStartOver;

    public StartOttCommand(long id, PlaybackType type, Bundle extraDetails, PlaybackControl control, boolean startOver) {
        super(id, type, extraDetails, control);
        mStartOver = startOver;
        // Without extras the position stays 0, and a missing bookmark key also yields 0.
        if (extraDetails != null)
            mPosition = extraDetails.getLong("EXTRA_BOOKMARK_POSITION", 0);
    }

    @Override
    public void execute() {
        super.execute();

        // If resolve has not run yet, mResolvedArgs is still Bundle.EMPTY.
        control.start(this.id, mResolvedArgs);
    }

    @Override
    public void resolve() {
        super.resolve();

        mResolvedArgs = new Bundle();
        mResolvedArgs.putBundle("playback_extra_details", mExtraDetails);

        Bundle bundle = this.control.resolveCommandArguments("resolve.start.session", mResolvedArgs);
        // Only linceseURL is copied from the control's answer; a null answer would throw here.
        mResolvedArgs.putString("linceseURL",bundle.getString("linceseURL"));

        if(mStartOver) { // Start over ignores the bookmark position
            mResolvedArgs.putLong("EXTRA_BOOKMARK_POSITION", 0);
        }
        else {
            mResolvedArgs.putLong("EXTRA_BOOKMARK_POSITION", mPosition);
        }
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        // Unlike StartCommand, an active exclusive playback blocks this start even when it belongs
        // to the same domain.
        return !this.getDomain().exclusive ||
                !entireState.exclusiveState.active;
    }

    public boolean isStartOver() {
        return mStartOver;
    }

}
