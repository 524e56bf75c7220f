/*
 * Gson model of one playback source: its URL, whether it is a movie or trailer, and its stream
 * format, with the lowercase JSON strings mapped onto the Type and Format enums.
 */
package de.brilero.de.data3ready.vod.model;

import com.google.gson.annotations.SerializedName;

public class PlaybackUrl {

    private static String TYPE_MOVIE = "movie";
    private static String TYPE_TRAILER = "trailer";

    @SerializedName("url")
    private String mUrl;
    @SerializedName("type")
    private Type mType;
    @SerializedName("format")
    private Format mFormat;
    @SerializedName("adaptive_bit_rate")
    private boolean mAdaptiveBitRate;

    public String getUrl() {
        return mUrl;
    }

    public Type getType() {
        return mType;
    }

    public Format getFormat() {
        return mFormat;
    }

    /**
     * Gson maps "movie" and "trailer" here; any other string leaves the type null.
     */
    public enum Type {
        @SerializedName("movie") MOVIE,
        @SerializedName("trailer") TRAILER
    }

    /**
     * Values "mp4", "m3u8" and "hls" map to these constants; unrecognized formats become null.
     */
    public enum Format {
        @SerializedName("mp4") MP4,
        @SerializedName("m3u8") M3U8,
        @SerializedName("hls") HLS
    }
}
