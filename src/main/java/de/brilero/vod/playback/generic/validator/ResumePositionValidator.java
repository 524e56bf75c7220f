/*
 * Accepts when the player position is at or ahead of the user position; otherwise it falls back to
 * the inherited miss counter, accepting from the eleventh miss.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public class ResumePositionValidator extends ReportingPositionValidator {

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {
        return playerPosition >= userPosition || super.validate(userPosition, playerPosition, reporter);
    }
}
