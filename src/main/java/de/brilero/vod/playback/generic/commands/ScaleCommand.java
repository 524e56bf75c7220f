/*
 * Moves and resizes the video area: execute passes the command id and the stored rectangle to the
 * control's scale call, commit changes nothing, and verify accepts every state. Two scale commands
 * are equal only when the superclass agrees and all four geometry values match.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;

public class ScaleCommand extends ExplicitCommand {

    /**
     * The offsets and size go to the control unchanged; no range check is done here, so zero or
     * negative values reach the control as given.
     */
    private final int xOffset;
    private final int yOffset;
    private final int width;
    private final int height;

    public ScaleCommand(long id, PlaybackType type, PlaybackControl control, int xOffset, int yOffset, int width, int height) {
        // Started is given as the target state, although commit never applies it.
        super(id, type, PlaybackAction.Scale, control, PlaybackState.Started);
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.width = width;
        this.height = height;
    }

    @Override
    public void commit() {
        // Scaling does not change the stored playback state
    }

    @Override
    public void execute() {
        control.scale(this.id, xOffset, yOffset, width, height);
    }

    /** Semantic model equality */
    @Override
    public boolean equals(Object other) {
        if(!super.equals(other) || !(other instanceof ScaleCommand)) {
            return false;
        }

        ScaleCommand otherCommand = (ScaleCommand)other;
        return (otherCommand.xOffset == xOffset) &&
               (otherCommand.yOffset == yOffset) &&
               (otherCommand.width == width) &&
               (otherCommand.height == height);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        // As in the other commands, the superclass string loses its last character, the four
        // values are appended, and the string is closed with "]}".
        builder.replace(builder.length()-1, builder.length(), ",xOffset[");
        return builder.append(xOffset)
                      .append("],yOffset[").append(yOffset)
                      .append("],width[").append(width)
                      .append("],height[").append(height)
                      .append("]}")
                      .toString();
    }

    /** Scaling is valid in every playback state */
    @Override
    public boolean verify(PlaybackEntireState currentEntireState) {
        return true;
    }
}
