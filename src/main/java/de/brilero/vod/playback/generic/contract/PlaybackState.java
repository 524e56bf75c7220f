package de.brilero.vod.playback.generic.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Enumerates possible states of the playback
 */
public enum PlaybackState implements Parcelable {

    // Special transitional states
    /** The initial state, resources are not initialized at all */
    Released(false),

    /** Uninitialized state without releasing resources */
    Blanked(false),

    // Media-specific states
    /** Media-specific state when the player is in a stopped (uninitialized but resources freed) state */
    Stopped(false),

    /** Media-specific state when the player is in an inactive (and initialized) state  */
    Inactive(false),

    /** Media-specific state when the player is in an active state */
    Started,

    // Media-specific states for paused states
    /** Media-specific state when the player is in an paused state */
    Paused,

    // Media-specific states for special modes
    /** Media-specific state when the player is in a fast forward state */
    FastForwarding,

    /** Media-specific state when the player is in a rewinding state */
    Rewinding,

    /** Media-specific state when the player is in a forward jumping state */
    JumpingForward,

    /** Media-specific state when the player is in a backward jumping state */
    JumpingBackward,


    /**
     * The semicolon ends the constant list. Constants given no argument use the no-arg constructor
     * and count as active.
     */
    ;

    /** True if the state is an active playback state */
    public final boolean  active;

    /**
     * This constructor marks a state active. Only Released, Blanked, Stopped and Inactive pass
     * false.
     */
    PlaybackState() {
        this.active = true;
    }

    PlaybackState( boolean active ) {
        this.active = active;
    }

    private static final class ParcelableCreator implements Creator<PlaybackState> {

        @Override
        public PlaybackState createFromParcel( Parcel source ) {
            // valueOf throws for an unknown or null name. Renaming a constant breaks parcels
            // written with the old name.
            return PlaybackState.valueOf(source.readString());
        }

        @Override
        public PlaybackState[ ] newArray( int size ) {
            return new PlaybackState[ size ];
        }
    }

    public static final Creator<PlaybackState> CREATOR = new ParcelableCreator();

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The flags are ignored. Only the constant name is written.
        dest.writeString(this.name());
    }

}
