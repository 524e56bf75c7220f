package de.brilero.vod.playback.generic.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Enumerates all different player features, each mapping to exactly one domain.
 */
public enum PlaybackType implements Parcelable {

    /**
     * Defines the vod feature domain
     */
    VodFeature(PlaybackDomain.Vod),

    /**
     * Defines the audio streaming domain
     */
    Audio(PlaybackDomain.Audio),

    /**
     * Defines the game ad domain
     */
    GameAd(PlaybackDomain.GameAd),

    /**
     *Defines the domain for playing only audio
     */
    Radio(PlaybackDomain.Radio),

    /**
     * Defines the webchannels domain
     */
    WebChannels(PlaybackDomain.WebChannels);

    private final PlaybackDomain domain;

    public PlaybackDomain getDomain () {
        return this.domain;
    }

    /**
     * Each type maps to exactly one domain. Several types may share a domain.
     */
    PlaybackType ( PlaybackDomain domain ) {
        this.domain = domain;
    }

    public static final Creator<PlaybackType> CREATOR = new Creator<PlaybackType>() {

        @Override
        public PlaybackType createFromParcel(Parcel source) {
            // A null string yields a null type instead of the exception valueOf would throw.
            // writeToParcel itself never writes null.
            String name = source.readString();

            if (name != null)
                return PlaybackType.valueOf(name);
            else
                return null;
        }

        @Override
        public PlaybackType[] newArray(int size) {
            return new PlaybackType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant name is written, so renaming a constant breaks parcels written with the old
        // name.
        dest.writeString(this.name());
    }
}
