/*
 * Narrows PlaybackControl with one extra abstract hook, which subclasses implement to map a
 * command's argument Bundle to another Bundle.
 */
package de.brilero.vod.playback.generic.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.brilero.vod.playback.generic.contract.PlaybackDomain;

/**
 *
 * Extends the playback control to resolve any playback commands before running them
 *
 */
public abstract class ResolverControl<T extends View> extends PlaybackControl<T> {

    public ResolverControl(Context context, PlaybackDomain domain, T playbackView) {
        super(context, domain, playbackView);
    }

    public ResolverControl(Context context, PlaybackDomain domain) {
        super(context, domain);
    }

    /**
     * Takes the command id as a String, unlike the long ids that PlaybackControl commands use.
     */
    public abstract Bundle resolveCommandArguments ( String commandId, Bundle arguments );

}
