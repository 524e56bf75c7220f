package de.brilero.vod.playback.generic.contract;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Indicates any type of event happening in the playback
 */
public enum PlaybackEvent implements Parcelable {
    /**
     * Playback buffering started
     */
    PlaybackBuffering,

    /**
     * Playback buffering finished
     */
    Playing,

    /**
     * Playback failed
     */
    PlaybackFailed,

    /**
     * Playback play near the end
     */
    CloseToEnd,

    /**
     * Playback play end reached
     */
    EndReached,

    /**
     * Indicate playback setup
     */
    PlaybackInitialized,

    /**
     * Playback started video
     */
    StartingVideo,

    /**
     * Playback resume
     */
    ResumeCommand,

    /**
     * Playback paused
     */
    PlaybackPaused,

    /**
     * Playback midroll ads started
     */
    GameMidrollAdsStarted,

    /**
     * Playback game ads finished
     */
    GameAdsFinished,

    /**
     * Playback no game ads
     */
    NoGameAd,

    /**
     * Playback suspended
     */
    PlaybackSuspended,

    /**
     * Playback ad metadata available
     */
    AdMetadataAvailable,

    /**
     * Playback before vod content start
     */
    BeforeVideoContentStart,

    /**
     * Playback ad metadata opened
     */
    OnAdMetadataPlayingOpenerBumper,

    /**
     * Playback ad metadata closed
     */
    OnAdMetadataPlayingCloserBumper,

    /**
     * Playback playing ad
     */
    OnAdMetadataPlayingAd,

    /**
     * Analytics: asset playback started
     */
    AnalyticsAssetPlaybackStarted,

    /**
     * Analytics: asset playback resumed
     */
    AnalyticsAssetPlaybackResumed,

    /**
     * Analytics: asset playback paused
     */
    AnalyticsAssetPlaybackPaused,

    /**
     * Ad slots started
     */
    BeforeAdSlotsStart,

    /**
     * Ad slots finished
     */
    AfterAdSlotsFinished,

    /**
     * Loading of streams started
     */
    LoadingStarted,

    /**
     * Loading of streams finished
     */
    LoadingFinished,

    /**
     * Whether the playback has started again after an error
     */
    PlaybackStartedAfterError;

    /**
     * Events cross the parcel as their constant names, so renaming a constant breaks reading
     * parcels written with the old name.
     */
    public static final Creator<PlaybackEvent> CREATOR = new Creator<PlaybackEvent>() {

        @Override
        public PlaybackEvent createFromParcel( Parcel source ) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for a null string instead of returning null.
            return PlaybackEvent.valueOf(source.readString());
        }

        @Override
        public PlaybackEvent[ ] newArray( int size ) {
            return new PlaybackEvent[ size ];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // The flags are ignored. Only the name is written.
        dest.writeString(this.name());
    }
}
