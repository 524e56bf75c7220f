/*
 * Carries a single radio stream URL as an Android Parcelable so it can be passed inside a Bundle
 * or Intent. The Parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package de.brilero.vod.playback.generic.player;

import android.os.Parcel;
import android.os.Parcelable;

public class RadioPlayerData implements Parcelable {

    private static final String TAG = "de.brilero.vod.playback.generic.player.RadioPlayerData";

    private String mRadioUrl;

    public RadioPlayerData(String radioUrl) {
        this.mRadioUrl = radioUrl;
    }

    public String getRadioUrl() {
        return mRadioUrl;
    }

    //PARCELABLE

    protected RadioPlayerData(Parcel in) {
        // Reads the URL back in the order writeToParcel wrote it. A null URL comes back as null.
        mRadioUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRadioUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadioPlayerData> CREATOR = new Creator<RadioPlayerData>() {
        @Override
        public RadioPlayerData createFromParcel(Parcel in) {
            return new RadioPlayerData(in);
        }

        @Override
        public RadioPlayerData[] newArray(int size) {
            return new RadioPlayerData[size];
        }
    };
}
