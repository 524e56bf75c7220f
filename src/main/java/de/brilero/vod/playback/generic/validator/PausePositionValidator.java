/*
 * Accepts only when the player and user positions are exactly equal; it keeps no count, so a
 * mismatch never passes later.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public class PausePositionValidator implements PositionValidator {

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {
        return userPosition == playerPosition;
    }
}
