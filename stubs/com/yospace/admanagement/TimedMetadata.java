// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// the in-stream metadata (ymid, yseq, ytyp, ydur) handed to a session.
package com.yospace.admanagement;

public class TimedMetadata {
    private final String mediaId;
    private final String segment;
    private final String type;
    private final String duration;
    private final long playhead;

    private TimedMetadata(String mediaId, String segment, String type, String duration, long playhead) {
        this.mediaId = mediaId;
        this.segment = segment;
        this.type = type;
        this.duration = duration;
        this.playhead = playhead;
    }

    public static TimedMetadata createFromMetadata(String ymid, String yseq, String ytyp, String ydur, long playhead) {
        return new TimedMetadata(ymid, yseq, ytyp, ydur, playhead);
    }

    public String getMediaId() { return mediaId; }

    public long getPlayhead() { return playhead; }
}
