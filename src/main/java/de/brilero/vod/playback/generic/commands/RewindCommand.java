/*
 * Requests rewinding at a chosen speed step. verify checks that playback is active and that the
 * step fits the control's speed table; execute sends the step to the control; commit stores the
 * Rewinding state with that step. Equality and toString include the step.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

import java.util.Objects;

public class RewindCommand extends ImplicitCommand {

    private static final String TAG = TagUtils.makeTag(RewindCommand.class);

    private int mSpeedStep;

    public RewindCommand(long id, int speedStep) {
        super(id, PlaybackAction.Rewind, PlaybackState.Rewinding);

        // Steps are stored as negative values whatever sign the caller passes: 3 and -3 both
        // become -3. A step of 0 stays 0 and later fails validation.
        mSpeedStep = -Math.abs(speedStep);
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        return control.getCurrentState().active &&
               validateSpeedStep();
    }

    @Override
    protected void executeImplicit() {
        control.setSpeedStep(this.id, mSpeedStep);
    }

    @Override
    public void commit() {
        super.commit();

        control.applyState(targetState);
        control.applySpeedStep(mSpeedStep);
    }

    /** Semantic model equality */
    @Override
    public boolean equals(Object other) {
        return super.equals(other) &&
               (other instanceof RewindCommand) &&
               ((RewindCommand)other).mSpeedStep == mSpeedStep;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSpeedStep);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        // Drops the final character of the superclass string and reopens it with the step, so a
        // speedStep of -2 ends in ",speedStep[-2]}".
        builder.replace(builder.length()-1, builder.length(), ",speedStep[");
        return builder.append(mSpeedStep)
                      .append("]}")
                      .toString();
    }

    private boolean validateSpeedStep() {
        int step = Math.abs(mSpeedStep);
        // The magnitude must lie between 1 and the number of speed steps. With four steps, -5
        // gives 5 and is rejected with a warning.
        if(step > 0 && step <= control.getSpeedSteps().length) {
            return true;
        }
        else {
            Log.w(TAG,
                  "Invalid speed step [" + step + "]. Allowed values between 1 and " +
                  control.getSpeedSteps().length +
                  " inclusively.");
            return false;
        }
    }
}
