/*
 * Holds a Parcelable snapshot of one playback: player data, type, state, speed steps, position,
 * duration, content type, and audio and subtitle tracks with the selected index of each. A builder
 * subclass fills the protected fields through the no-argument constructor. The parcel constructor
 * rebuilds an instance by reading the fields in exactly the order writeToParcel writes them.
 */
package de.brilero.vod.playback.generic.model;

import android.media.tv.TvTrackInfo;
import android.os.Parcel;
import android.os.Parcelable;

import de.brilero.vod.api.playback.player.PlayerData;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.contract.VideoContentType;

import java.util.Arrays;

public class PlaybackDetails implements Parcelable {
    /**
     * This is a shared empty array used as the default, so the track arrays start non-null and
     * hasSubtitle can read their length without a null check.
     */
    public static final TvTrackInfo[] TRACKS_NONE = new TvTrackInfo[0];

    public static final Creator<PlaybackDetails> CREATOR = new ParcelableCreator();

    protected PlayerData playerData;

    protected PlaybackType type;
    protected PlaybackState state = PlaybackState.Released;
    protected VideoContentType contentType = VideoContentType.NONE;
    protected int speedStep;
    protected int maxSpeedStep;
    protected int position;
    protected int duration;
    protected long lastContentPosition;

    protected TvTrackInfo[] audioTracks = TRACKS_NONE;
    /**
     * An index of -1 means no track is selected and makes getCurrentAudioTrack return null. Any
     * other value must be below audioTracks.length, or the getter throws
     * ArrayIndexOutOfBoundsException. The subtitle index below follows the same rule against
     * subtitleTracks.
     */
    protected int selectedAudioIndex = -1;
    protected TvTrackInfo[] subtitleTracks = TRACKS_NONE;
    protected int selectedSubtitleIndex = -1;

    public PlaybackDomain getDomain() {
        return type != null ? type.getDomain() : null;
    }

    public PlaybackType getType() {
        return type;
    }

    public PlaybackState getState() {
        return state;
    }

    public PlayerData getVodPlayerData() {
        return playerData;
    }

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public long getLastContentPosition() {
        return lastContentPosition;
    }

    public VideoContentType getVideoContentType() {
        return contentType;
    }

    public int getSpeedStep() {
        return speedStep;
    }

    public int getMaxSpeedStep() {
        return maxSpeedStep;
    }

    public boolean hasSubtitle() {
        return subtitleTracks.length > 0;
    }

    public TvTrackInfo[] getAudioTracks() {
        return audioTracks;
    }

    public TvTrackInfo getCurrentAudioTrack() {
        return selectedAudioIndex >= 0 ? audioTracks[selectedAudioIndex] : null;
    }

    public TvTrackInfo[] getSubtitleTracks() {
        return subtitleTracks;
    }

    public TvTrackInfo getCurrentSubtitleTrack() {
        return selectedSubtitleIndex >= 0 ? subtitleTracks[selectedSubtitleIndex] : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "type[" + type +
                "],state[" + state +
                "],position[" + position +
                "],duration[" + duration +
                "],lastContentPosition[" + lastContentPosition +
                "],speedStep[" + speedStep +
                "],maxSpeedStep[" + maxSpeedStep +
                "],audioTracks" + Arrays.toString(audioTracks) +
                ",audioIdx[" + selectedAudioIndex +
                "],subtitleTracks" + Arrays.toString(subtitleTracks) +
                ",subtitleIdx[" + selectedSubtitleIndex + "]}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // playerData is written first and must be non-null here, otherwise this call throws
        // NullPointerException before anything else is written.
        playerData.writeToParcel(dest, flags);
        // A null type still takes its slot in the parcel, as a null string, instead of calling
        // writeToParcel on null.
        if (type == null) {
            dest.writeString(null);
        } else {
            type.writeToParcel(dest, flags);
        }
        state.writeToParcel(dest, flags);
        // The write order differs from the field declaration order: maxSpeedStep comes before
        // position, and speedStep comes after lastContentPosition. The parcel constructor must
        // mirror this order exactly, or every later value is read into the wrong field.
        dest.writeInt(maxSpeedStep);
        dest.writeInt(position);
        dest.writeInt(duration);
        dest.writeLong(lastContentPosition);
        dest.writeInt(speedStep);
        // A null content type is written as a null string, which readParcelable on the reading
        // side returns as null.
        if (contentType == null) {
            dest.writeString(null);
        } else {
            dest.writeParcelable(contentType, flags);
        }
        dest.writeInt(selectedAudioIndex);
        dest.writeInt(selectedSubtitleIndex);
        // The track arrays go last, after both selected indices. This matches the reads at the end
        // of the parcel constructor.
        dest.writeTypedArray(audioTracks, flags);
        dest.writeTypedArray(subtitleTracks, flags);
    }

    /**
     * Reads each value in the same sequence writeToParcel used. Changing the order or adding a
     * field on one side without the other shifts every following read.
     */
    protected PlaybackDetails(final Parcel in) {
        playerData = PlayerData.CREATOR.createFromParcel(in);
        type = PlaybackType.CREATOR.createFromParcel(in);
        state = PlaybackState.CREATOR.createFromParcel(in);
        maxSpeedStep = in.readInt();
        position = in.readInt();
        duration = in.readInt();
        lastContentPosition = in.readLong();
        speedStep = in.readInt();
        contentType = in.readParcelable(VideoContentType.class.getClassLoader());
        selectedAudioIndex = in.readInt();
        selectedSubtitleIndex = in.readInt();
        audioTracks = in.createTypedArray(TvTrackInfo.CREATOR);
        subtitleTracks = in.createTypedArray(TvTrackInfo.CREATOR);
    }

    /**
     * Leaves all fields at their declared defaults: Released state, NONE content type, empty track
     * arrays and -1 indices.
     */
    protected PlaybackDetails() { /* classical creating used */
    }

    private static final class ParcelableCreator implements Creator<PlaybackDetails> {
        @Override
        public PlaybackDetails createFromParcel(final Parcel in) {
            return new PlaybackDetails(in);
        }

        @Override
        public PlaybackDetails[] newArray(final int size) {
            return new PlaybackDetails[size];
        }
    }
}
