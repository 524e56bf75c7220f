/*
 * Common base for starting a playback, targeting the Started state. Commit stores that state and
 * hands this command to the control as the current details. Validity follows the exclusive domain
 * rules; start-related events never discard it; a rollback for another id stops the control.
 * Subclasses supply the actual start and may override the duration, fallback and completeness
 * answers.
 */
package de.brilero.vod.playback.generic.commands;

import android.os.Bundle;

import de.brilero.vod.playback.generic.contract.CommandValidity;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackRelation;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.results.EventResult;

public abstract class StartCommand extends ExplicitCommand {

    protected Bundle mExtraDetails;
    /**
     * Set by subclasses, for example from a bookmark in the extras; it stays 0 otherwise.
     */
    protected long mPosition;

    protected StartCommand(long id, PlaybackType type, Bundle extraDetails, PlaybackControl control) {
        super(id, type, PlaybackAction.Start, control, PlaybackState.Started);
        mExtraDetails = extraDetails;
    }

    @Override
    public void detail(PlaybackDetailsBuilder builder) {
        super.detail(builder);
    }

    @Override
    public void commit() {
        super.commit();

        control.applyState(targetState);
        // Passing this command lets the control read the details from it; the stop commands later
        // pass null here instead.
        control.applyDetails(this);
    }

    @Override
    public PlaybackRelation relate(PlaybackCommand comparison) {
        // A command with the same identifier has no relation to this start command
        boolean thisStart = this.id == comparison.getId();
        return thisStart ? PlaybackRelation.None : super.relate(comparison);
    }

    @Override
    public CommandValidity validate(PlaybackEntireState currentEntireState) {
        // A failed verify is reported as TransitionalStopped rather than as an invalid command.
        return verify(currentEntireState) ? CommandValidity.Valid : CommandValidity.TransitionalStopped;
    }

    @Override
    public boolean verify(PlaybackEntireState entireState) {
        // Allowed when this domain is not exclusive, when no exclusive playback is active, or when
        // the active exclusive playback belongs to this type's domain.
        return !this.getDomain().exclusive ||
                !entireState.exclusiveState.active ||
                entireState.equalsExclusiveDomain(type.getDomain());
    }

    @Override
    public boolean discards(EventResult eventResult) {
        // Initialization, playing and failure events never discard a start command
        if(eventResult != null) {
            switch(eventResult.event) {
                case PlaybackInitialized:
                case Playing:
                case StartingVideo:
                case PlaybackFailed:
                    return false;
            }
        }

        return super.discards(eventResult);
    }

    public int getDuration() {
        // Subclasses that do not override this report Integer.MAX_VALUE as their duration.
        return Integer.MAX_VALUE;
    }

    @Override
    public void rollback(FailureReason reason, Long newId) {
        // Stop the playback unless the new identifier is this command's own
        if(newId == null || !newId.equals(this.getId())) {
            // The stop is sent with -1L rather than this command's id. A null newId also leads to
            // a stop.
            control.stop(-1L);
        }

        super.rollback(reason, newId);
    }

    public boolean hasFallback() {
        return false;
    }

    public boolean isComplete() {
        return true;
    }

    public Bundle getExtraDetails() {
        return mExtraDetails;
    }
}
