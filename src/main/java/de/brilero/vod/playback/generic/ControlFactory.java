/*
 * Supplies one PlaybackControl per PlaybackDomain from a weakly held Context.
 */
package de.brilero.vod.playback.generic;

import android.content.Context;

import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.controls.PlaybackControl;

import java.lang.ref.WeakReference;

public interface ControlFactory {
	/**
	 * A null return makes ControlManager skip that domain.
	 */
	public abstract PlaybackControl createControl(final PlaybackDomain domain,
		final WeakReference<Context> context);
}
