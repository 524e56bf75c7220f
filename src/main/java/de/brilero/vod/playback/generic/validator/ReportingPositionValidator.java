/*
 * Fallback for the subclasses' own tests: it counts every call, reports once on the tenth call if
 * a reporter is given, and accepts from the eleventh call onward.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.playback.generic.model.PositionReporter;

public abstract class ReportingPositionValidator implements PositionValidator {

    static final int VALIDATE_COUNT = 10;

    /**
     * Never reset; it keeps counting for the whole life of the instance.
     */
    private int counter = 0;

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {
        counter++;
        if (counter == VALIDATE_COUNT && reporter != null) {
            reporter.reportUnexpectedPosition("Unexpected position player[" + playerPosition + "] user[" + userPosition + "] in " + this.getClass().getSimpleName());
        }
        return counter > VALIDATE_COUNT;
    }

}
