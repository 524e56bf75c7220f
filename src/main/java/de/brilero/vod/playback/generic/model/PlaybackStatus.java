/*
 * Carries a Parcelable pair made of a playback type and a playback state, together with the domain
 * derived from the type. The fields are protected and have no setters here, so values come from a
 * subclass or from a parcel. writeToParcel writes the type and then the state with
 * writeParcelable, and the parcel constructor reads them back in that order, so null values
 * round-trip as null.
 */
package de.brilero.vod.playback.generic.model;

import android.os.Parcel;
import android.os.Parcelable;

import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;

public class PlaybackStatus implements Parcelable {
    protected PlaybackType type;
    protected PlaybackState state;

    public PlaybackDomain getDomain() {
        return type != null ? type.getDomain() : null;
    }

    public PlaybackType getType() {
        return type;
    }

    public PlaybackState getState() {
        return state;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type[" + type + "],state[" + state + "]}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(type, flags);
        dest.writeParcelable(state, flags);
    }

    /**
     * Leaves both type and state null. getDomain then returns null instead of throwing.
     */
    protected PlaybackStatus() {
    }

    protected PlaybackStatus(final Parcel in) {
        type = in.readParcelable(PlaybackType.class.getClassLoader());
        state = in.readParcelable(PlaybackState.class.getClassLoader());
    }

    /**
     * The Parcelable creator that Android uses to rebuild instances and to size arrays of them
     * when unparceling.
     */
    public static final Creator<PlaybackStatus> CREATOR = new Creator<PlaybackStatus>() {
        @Override
        public PlaybackStatus createFromParcel(final Parcel in) {
            return new PlaybackStatus(in);
        }

        @Override
        public PlaybackStatus[] newArray(final int size) {
            return new PlaybackStatus[size];
        }
    };
}
