/*
 * Contract for judging a player position against a user position; implementations allow a null
 * reporter.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public interface PositionValidator {

    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter);
}
