/*
 * Accepts as soon as the player position is strictly ahead of the user position; otherwise the
 * inherited miss counter applies, which accepts from the eleventh miss.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public class ForwardPositionValidator extends ReportingPositionValidator {

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {
        return playerPosition > userPosition || super.validate(userPosition, playerPosition, reporter);
    }
}
