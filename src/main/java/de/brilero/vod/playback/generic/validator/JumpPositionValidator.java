/*
 * Validates player positions after a jump. Until one position lands in the target window, it
 * counts its own misses, reporting on the tenth and accepting from the eleventh. After the first
 * hit it switches for good to the resume rule.
 */
package de.brilero.vod.playback.generic.validator;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.model.PositionReporter;

public class JumpPositionValidator extends ResumePositionValidator {

    private static final String TAG = TagUtils.makeTag(JumpPositionValidator.class);

    private final long amount;
    private final long targetPosition;

    /**
     * Counts misses before the first hit only; it is separate from the inherited counter used
     * after the hit.
     */
    private int counter = 0;
    private boolean jumped = false;

    public JumpPositionValidator(long amount, long targetPosition) {
        super();
        
        this.amount = amount;
        this.targetPosition = targetPosition;
    }

    @Override
    public boolean validate(int userPosition, int playerPosition, PositionReporter reporter) {

        // Before the first hit, a position is accepted if it is at least targetPosition and, for a
        // negative amount, also below targetPosition - amount. So target 5000 with amount -3000
        // accepts 5000 to 7999, while any non-negative amount accepts everything from 5000 up.
        if (jumped) {
            return super.validate(userPosition, playerPosition, reporter);

        } else if (playerPosition >= targetPosition && (amount >= 0 || playerPosition < targetPosition - amount)) {
            jumped = true;

            return true;

        } else {

            Log.w(TAG, "Invalid position [" + playerPosition + "] after Jump to[" + targetPosition + "] with[" + amount + "]");
            counter++;

            if (counter == VALIDATE_COUNT && reporter != null) {
                reporter.reportUnexpectedPosition("Unexpected position[" + playerPosition + "] after Jump to[" + targetPosition + "] with[" + amount + "]");
            }

            return counter > VALIDATE_COUNT;
        }
    }
}
