package de.brilero.vod.playback.generic.player;

/**
 * Bundle keys are matched by exact string value, so changing any value here breaks readers of
 * bundles written with the old one.
 */
public interface PlaybackKeys {

    String RESOLVE_START_SESSION = "resolve.start.session";

    /**
     * The {@link String} key to get the license url from a {@link android.os.Bundle}.
     */
    String EXTRA_LICENSE_URL = "linceseURL";
    /**
     * The {@link String} key to get the playback extra details from a {@link android.os.Bundle}.
     */
    String EXTRA_PLAYBACK_EXTRA_DETAILS_BUNDLE = "playback_extra_details";

    String EXTRA_RADIO_PLAYBACK_DATA = "playback_extra_radio";

}
