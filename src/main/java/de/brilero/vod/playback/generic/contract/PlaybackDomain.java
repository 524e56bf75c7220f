/*
 * Lists the playback domains, each with a display name and an exclusive flag, and parcels them by
 * enum constant name so that the reading side rebuilds the same constant with valueOf.
 */
package de.brilero.vod.playback.generic.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * Enumerates all playback domains defining exclusive relations
 */
public enum PlaybackDomain implements Parcelable {

    Vod("VOD"),
    Audio("AUDIO"),
    GameAd("GAME_AD"),
    Radio("Radio"),
    WebChannels("WebChannels");

    /** @return true if the playback domain implies exclusive playback, false otherwise */
    public final boolean  exclusive;

    public static final Creator<PlaybackDomain> CREATOR = new Creator<PlaybackDomain>() {

        @Override
        public PlaybackDomain createFromParcel(Parcel source) {
            // Expects the constant name written by writeToParcel, for example GameAd; the name
            // field value GAME_AD would make valueOf throw.
            return PlaybackDomain.valueOf(source.readString());
        }

        @Override
        public PlaybackDomain[] newArray(int size) {
            return new PlaybackDomain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name());
    }

    public final String name;


    PlaybackDomain(String name) {
        // Every constant ends up exclusive, because the constructor takes no flag.
        this.exclusive = true;
        this.name = name;
    }

    public String getName(){
        return name;
    };

}
