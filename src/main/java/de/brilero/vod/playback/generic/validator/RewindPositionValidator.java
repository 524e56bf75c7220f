/*
 * Accepts once the player position is strictly behind the user position; otherwise it counts
 * misses, reporting at the tenth and accepting from the eleventh.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public class RewindPositionValidator  extends ReportingPositionValidator {

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {
        return playerPosition < userPosition || super.validate(userPosition, playerPosition, reporter);
    }

}
