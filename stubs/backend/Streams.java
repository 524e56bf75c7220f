// Stand-in for the player's streaming hosts (see Media): small adaptive streams made in code, 2 s long.
//   GET /stream/quality.mpd                 DASH, one H.264 video set of two representations, 640x360 and 1280x720
//   GET /stream/languages.m3u8              HLS master: the 640x360 video, audio renditions "de" and "en", a WebVTT subtitle "de"
//   GET /stream/{360|720}/init.mp4, /stream/{360|720}/{1|2}.m4s    fragmented MP4 of H.264 (SPS/PPS and IDR-typed samples)
//   GET /stream/audio/init.mp4, /stream/audio/{1|2}.m4s            fragmented MP4 of silent PCM ('sowt', 8 kHz mono)
//   GET /stream/{video-360|audio-de|audio-en|subs-de}.m3u8, /stream/subs-de.vtt   the HLS media playlists and subtitle
// The samples carry no picture: a player on a real device would show nothing; players under test
// pass the samples through their codec stand-ins.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * handle maps the path segments to fixed playlist text or to MP4 bytes built on every request, and
 * returns false for any other path so the caller can try further routes. box and fullBox nest ISO
 * boxes as a big-endian size, a type and a body. The video init holds an avc1 entry whose avcC
 * carries an SPS and PPS written bit by bit through Bits and nal, while the audio init holds a PCM
 * entry. Each media segment is a moof whose decode time is (number - 1) times one second in the
 * track's timescale (1000 for video, 8000 for audio), followed by an mdat of placeholder samples.
 */
final class Streams {
    private static final int SEGMENTS = 2;
    private static final int VIDEO_FRAMES = 5;
    private static final int AUDIO_RATE = 8000;

    private Streams() {
    }

    static boolean handle(Http http) throws IOException {
        String name = http.segment(1);
        if (name == null) return false;
        if (http.segments.size() == 2) {
            switch (name) {
                case "quality.mpd":
                    http.text(200, "application/dash+xml", mpd());
                    return true;
                case "languages.m3u8":
                    http.text(200, "application/vnd.apple.mpegurl", master());
                    return true;
                case "video-360.m3u8":
                    http.text(200, "application/vnd.apple.mpegurl", mediaPlaylist("360"));
                    return true;
                case "audio-de.m3u8":
                case "audio-en.m3u8":
                    http.text(200, "application/vnd.apple.mpegurl", mediaPlaylist("audio"));
                    return true;
                case "subs-de.m3u8":
                    http.text(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                            + "#EXTINF:2.0,\nsubs-de.vtt\n#EXT-X-ENDLIST\n");
                    return true;
                case "subs-de.vtt":
                    http.text(200, "text/vtt", "WEBVTT\n\n00:00.000 --> 00:01.500\nHallo\n");
                    return true;
                default:
                    return false;
            }
        }
        if (http.segments.size() != 3) return false;
        String file = http.segment(2);
        boolean audio = "audio".equals(name);
        int height = "360".equals(name) ? 360 : "720".equals(name) ? 720 : 0;
        if (!audio && height == 0) return false;
        if ("init.mp4".equals(file)) {
            http.media("video/mp4", audio ? init(audioEntry(), AUDIO_RATE, false, 0, 0) : init(avc1(height * 16 / 9, height), 1000, true, height * 16 / 9, height));
            return true;
        }
        int number;
        try {
            number = Integer.parseInt(file.replace(".m4s", ""));
        } catch (NumberFormatException e) {
            return false;
        }
        if (number < 1 || number > SEGMENTS) return false;
        http.media("video/mp4", audio ? audioSegment(number) : videoSegment(number));
        return true;
    }

    private static String mpd() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT" + SEGMENTS + "S\""
                + " minBufferTime=\"PT1S\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n"
                + "  <AdaptationSet contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n"
                + "   <SegmentTemplate timescale=\"1000\" duration=\"1000\" startNumber=\"1\""
                + " initialization=\"$RepresentationID$/init.mp4\" media=\"$RepresentationID$/$Number$.m4s\"/>\n"
                + "   <Representation id=\"360\" codecs=\"avc1.42C01F\" width=\"640\" height=\"360\" frameRate=\"5\" bandwidth=\"300000\"/>\n"
                + "   <Representation id=\"720\" codecs=\"avc1.42C01F\" width=\"1280\" height=\"720\" frameRate=\"5\" bandwidth=\"900000\"/>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }

    private static String master() {
        return "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-INDEPENDENT-SEGMENTS\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"de\",NAME=\"Deutsch\",DEFAULT=YES,AUTOSELECT=YES,URI=\"audio-de.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"en\",NAME=\"English\",AUTOSELECT=YES,URI=\"audio-en.m3u8\"\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",LANGUAGE=\"de\",NAME=\"Deutsch\",AUTOSELECT=YES,URI=\"subs-de.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360,AUDIO=\"aud\",SUBTITLES=\"sub\"\n"
                + "video-360.m3u8\n";
    }

    private static String mediaPlaylist(String folder) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:1\n#EXT-X-PLAYLIST-TYPE:VOD\n")
                .append("#EXT-X-MAP:URI=\"").append(folder).append("/init.mp4\"\n");
        for (int n = 1; n <= SEGMENTS; n++) playlist.append("#EXTINF:1.0,\n").append(folder).append('/').append(n).append(".m4s\n");
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    // --- fragmented MP4 (ISO/IEC 14496-12), one track with id 1 ---

    private static byte[] init(byte[] sampleEntry, int timescale, boolean video, int width, int height) {
        byte[] ftyp = box("ftyp", ascii("iso6"), ints(0), ascii("iso6isomdash"));
        byte[] mvhd = fullBox("mvhd", 0, 0, ints(0, 0, 1000, 0, 0x00010000), shorts(0x0100, 0), new byte[8], matrix(), new byte[24], ints(2));
        byte[] tkhd = fullBox("tkhd", 0, 7, ints(0, 0, 1, 0, 0), new byte[8], shorts(0, 0, video ? 0 : 0x0100, 0), matrix(),
                ints(width << 16, height << 16));
        byte[] mdhd = fullBox("mdhd", 0, 0, ints(0, 0, timescale, 0), shorts(0x55C4, 0));
        byte[] hdlr = fullBox("hdlr", 0, 0, ints(0), ascii(video ? "vide" : "soun"), new byte[12], new byte[1]);
        byte[] header = video ? fullBox("vmhd", 0, 1, new byte[8]) : fullBox("smhd", 0, 0, new byte[4]);
        byte[] dinf = box("dinf", fullBox("dref", 0, 0, ints(1), fullBox("url ", 0, 1)));
        byte[] stbl = box("stbl", fullBox("stsd", 0, 0, ints(1), sampleEntry), fullBox("stts", 0, 0, ints(0)),
                fullBox("stsc", 0, 0, ints(0)), fullBox("stsz", 0, 0, ints(0, 0)), fullBox("stco", 0, 0, ints(0)));
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", header, dinf, stbl)));
        byte[] mvex = box("mvex", fullBox("trex", 0, 0, ints(1, 1, 0, 0, 0)));
        return concat(ftyp, box("moov", mvhd, trak, mvex));
    }

    /** One segment: moof (decode time from its number) and mdat with the samples. */
    private static byte[] segment(int number, long decodeTime, int[] durations, byte[][] samples) {
        ByteBuffer trunEntries = ByteBuffer.allocate(samples.length * 8);
        for (int i = 0; i < samples.length; i++) trunEntries.putInt(durations[i]).putInt(samples[i].length);
        // trun's data offset counts from the start of moof to the first sample: moof's size plus mdat's header
        int trunSize = 12 + 8 + samples.length * 8;
        int moofSize = 8 + 16 + 8 + 16 + 20 + trunSize;
        byte[] moof = box("moof", fullBox("mfhd", 0, 0, ints(number)),
                box("traf", fullBox("tfhd", 0, 0x020000, ints(1)),
                        fullBox("tfdt", 1, 0, ByteBuffer.allocate(8).putLong(decodeTime).array()),
                        fullBox("trun", 0, 0x000301, ints(samples.length, moofSize + 8), trunEntries.array())));
        return concat(moof, box("mdat", samples));
    }

    private static byte[] videoSegment(int number) {
        int[] durations = new int[VIDEO_FRAMES];
        byte[][] samples = new byte[VIDEO_FRAMES][];
        for (int i = 0; i < VIDEO_FRAMES; i++) {
            durations[i] = 1000 / VIDEO_FRAMES;
            // one NAL unit of an IDR slice (type 5), length-prefixed as avcC says
            samples[i] = new byte[]{0, 0, 0, 4, 0x65, (byte) 0x88, (byte) 0x84, (byte) 0x21};
        }
        return segment(number, (number - 1) * 1000L, durations, samples);
    }

    private static byte[] audioSegment(int number) {
        // five samples of 200 ms of 16-bit silence
        int frames = AUDIO_RATE / 5;
        int[] durations = new int[5];
        byte[][] samples = new byte[5][];
        for (int i = 0; i < 5; i++) {
            durations[i] = frames;
            samples[i] = new byte[frames * 2];
        }
        return segment(number, (number - 1) * (long) AUDIO_RATE, durations, samples);
    }

    private static byte[] avc1(int width, int height) {
        byte[] sps = sps(width, height);
        byte[] pps = nal(0x68, new Bits().ue(0).ue(0).u(0, 1).u(0, 1).ue(0).ue(0).ue(0).u(0, 1).u(0, 2).se0().se0().se0().u(1, 1).u(0, 1).u(0, 1));
        ByteBuffer avcC = ByteBuffer.allocate(11 + sps.length + pps.length);
        avcC.put((byte) 1).put(sps[1]).put(sps[2]).put(sps[3]).put((byte) 0xFF).put((byte) 0xE1)
                .putShort((short) sps.length).put(sps).put((byte) 1).putShort((short) pps.length).put(pps);
        byte[] compressor = new byte[32];
        return box("avc1", new byte[6], shorts(1, 0, 0), new byte[12], shorts(width, height), ints(0x00480000, 0x00480000, 0),
                shorts(1), compressor, shorts(0x18, 0xFFFF), box("avcC", avcC.array()));
    }

    /** A baseline-profile sequence parameter set for this size (cropped to it where it is no multiple of 16). */
    private static byte[] sps(int width, int height) {
        int widthMbs = (width + 15) / 16, heightMbs = (height + 15) / 16;
        Bits bits = new Bits().u(66, 8).u(0xC0, 8).u(31, 8).ue(0).ue(0).ue(2).ue(1).u(0, 1)
                .ue(widthMbs - 1).ue(heightMbs - 1).u(1, 1).u(1, 1);
        int cropRight = (widthMbs * 16 - width) / 2, cropBottom = (heightMbs * 16 - height) / 2;
        if (cropRight > 0 || cropBottom > 0) bits.u(1, 1).ue(0).ue(cropRight).ue(0).ue(cropBottom);
        else bits.u(0, 1);
        return nal(0x67, bits.u(0, 1));
    }

    /** A NAL unit: its header byte, the RBSP with its stop bit, and emulation prevention bytes. */
    private static byte[] nal(int header, Bits rbsp) {
        byte[] payload = rbsp.u(1, 1).bytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : payload) {
            if (zeros >= 2 && (b & 0xFF) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    private static byte[] audioEntry() {
        // ISO AudioSampleEntry: 16-bit mono at 8 kHz, little-endian PCM
        return box("sowt", new byte[6], shorts(1), new byte[8], shorts(1, 16, 0, 0), ints(AUDIO_RATE << 16));
    }

    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int value, int width) {
            for (int i = width - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        /** Exp-Golomb code of an unsigned value. */
        Bits ue(int value) {
            int coded = value + 1;
            int width = 32 - Integer.numberOfLeadingZeros(coded);
            return u(0, width - 1).u(coded, width);
        }

        Bits se0() {
            return ue(0);
        }

        byte[] bytes() {
            if (count > 0) u(0, 8 - count);
            return out.toByteArray();
        }
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(ints(8 + body.length), ascii(type), body);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[]... parts) {
        return box(type, concat(ints((version << 24) | flags), concat(parts)));
    }

    private static byte[] matrix() {
        return ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000);
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 2);
        for (int v : values) b.putShort((short) v);
        return b.array();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }
}
