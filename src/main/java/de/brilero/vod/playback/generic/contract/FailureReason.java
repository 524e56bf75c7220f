package de.brilero.vod.playback.generic.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enumerates common reasons for failures of commands
 *
 */
public enum FailureReason implements Parcelable {

    /**
     * The operation was accepted but will be started later in the near future
     */
    Delayed,

    /**
     * The operation was cancelled before it could be started due to a consecutive operation invalidating it
     */
    Cancelled,

    /**
     * The operation failed because a remote service did not answer in time
     */
    TimedOut,

    /**
     * The operation is invalid for the current system state
     */
    Invalid,

    /**
     * Insufficient bandwidth caused the operation to fail
     */
    Bandwidth,

    /**
     * Something with DRM caused the operation to failed
     */
    Drm,

    /**
     * Invalid session
     */
    InvalidSession,

    /**
     * The exact reason for the failure is not specified
     */
    Generic;

    /**
     * Values cross the parcel as their constant names, so renaming a constant breaks reading
     * parcels written with the old name.
     */
    public static final Parcelable.Creator<FailureReason> CREATOR = new Parcelable.Creator<FailureReason>() {

        @Override
        public FailureReason createFromParcel(Parcel source) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null string.
            return FailureReason.valueOf(source.readString());
        }

        @Override
        public FailureReason[] newArray(int size) {
            return new FailureReason[ size ];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents.
        return 0;
    }

}
