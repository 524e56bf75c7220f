/*
 * Abstract read-only radio metadata entry: string fields plus long duration and start timestamp,
 * all supplied by subclasses.
 */
package de.brilero.vod.api.radio;

public abstract class RadioMetadataElement {
	public abstract String getType();
	public abstract String getStart();
	public abstract String getArtist();
	public abstract String getSong();
	public abstract String getSeparator();
	public abstract String getChannel();
	public abstract String getPosition();
	public abstract long getDuration();
	public abstract long getStartTimestamp();
	public abstract String getTimezone();
}
