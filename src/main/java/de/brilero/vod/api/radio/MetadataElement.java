package de.brilero.vod.api.radio;

/**
 * Abstract getters for one radio metadata entry; every value, including start, position and
 * duration, is returned as a String.
 */
public abstract class MetadataElement {
    public abstract String getType();

    public abstract String getChannel();

    public abstract String getArtist();

    public abstract String getSong();

    public abstract String getStart();

    public abstract String getStartTimestamp();

    public abstract String getPosition();

    public abstract String getSeparator();

    public abstract String getDuration();

    public abstract String getTimezone();
}
