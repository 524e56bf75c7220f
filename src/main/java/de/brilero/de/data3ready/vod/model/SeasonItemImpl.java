/*
 * Season of a series with an id, a season number and its episodes, filled by Gson and by setters
 * and passed between components as a Parcelable. Only the id and season number are written to and
 * read from a Parcel; the episodes are not.
 */
package de.brilero.de.data3ready.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.generic.model.SeasonItem;

/**
 * Represents a collection of episodes with the season number
 */
public class SeasonItemImpl extends SeasonItem implements Parcelable {

    private static final String TV_SEASON_TYPE = "season";

    @SerializedName("id")
    private String mId;

    @SerializedName("season_no")
    private String mSeasonNumber;

    /**
     * Starts as an empty array, so getEpisodes does not return null unless setEpisodes is given
     * null. An instance rebuilt from a Parcel also gets this empty array, since the field
     * initializer runs before the Parcel constructor body.
     */
    private EpisodeItemImpl[] mEpisodes = new EpisodeItemImpl[0];

    public SeasonItemImpl() {}

    protected SeasonItemImpl(Parcel in) {
        mId = in.readString();
        mSeasonNumber = in.readString();
    }

    public static final Creator<SeasonItemImpl> CREATOR = new Creator<SeasonItemImpl>() {
        @Override
        public SeasonItemImpl createFromParcel(Parcel in) {
            return new SeasonItemImpl(in);
        }

        @Override
        public SeasonItemImpl[] newArray(int size) {
            return new SeasonItemImpl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mSeasonNumber);
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public String getSeason() {
        return mSeasonNumber;
    }

    @Override
    public EpisodeItemImpl[] getEpisodes() {
        return mEpisodes;
    }

    @Override
    public String getType() {
        // Always the fixed value "season", independent of the JSON.
        return TV_SEASON_TYPE;
    }

    public void setEpisodes(EpisodeItemImpl[] mEpisodes) {
        this.mEpisodes = mEpisodes;
    }

    public void setSeasonNumber(String seasonNumber) {
        mSeasonNumber = seasonNumber;
    }
}
