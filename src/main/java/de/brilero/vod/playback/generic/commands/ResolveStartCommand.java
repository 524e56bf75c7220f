/*
 * Base for start commands whose control must also be a ResolverControl; subclasses fill
 * mResolvedArgs, which getResolvedArgs exposes to callers.
 */
package de.brilero.vod.playback.generic.commands;

import android.os.Bundle;

import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.controls.ResolverControl;

public abstract class ResolveStartCommand extends StartCommand {

    /**
     * Stays Bundle.EMPTY until a subclass replaces it during resolving.
     */
    protected Bundle mResolvedArgs = Bundle.EMPTY;

    protected final ResolverControl control;

    protected ResolveStartCommand(long id, PlaybackType type, Bundle extraDetails, PlaybackControl control) {
        super(id, type, extraDetails, control);
        // The superclass keeps the plain control, and this field holds the same object narrowed to
        // ResolverControl. Any other control aborts construction with an IllegalArgumentException
        // naming this class.
        this.control = validateControl(control);
    }

    public Bundle getResolvedArgs() {
        return mResolvedArgs;
    }

    private ResolverControl validateControl(PlaybackControl control) {
        if(!(control instanceof ResolverControl)) {
            throw new IllegalArgumentException(this.getClass().getSimpleName() + " requires a ResolverControl but was called on " + control);
        }

        return (ResolverControl)control;
    }

}
