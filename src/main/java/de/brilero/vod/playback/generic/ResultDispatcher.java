/*
 * Receives command results, such as the failures the queue reports.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.results.Result;

public interface ResultDispatcher {

    void postCommandResult(Result result);

}
