// Stand-in for the media and image hosts (see BackendServer): silent WAV audio (PCM, which
// ExoPlayer's WavExtractor plays as progressive media), solid-colour PNG images and animated WebP
// images (the colour and its inverse, blinking every half second), made in code.
//   GET /media/silence.wav?seconds=N[&rate=R]   GET /media/{assetId}.wav   GET /radio/{channel}.wav
//   GET /img/{rrggbb}/{width}x{height}.png      GET /img/{rrggbb}/{width}x{height}.webp
// and, through Streams, the adaptive streams under /stream/.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    static boolean handle(Http http) throws IOException {
        String first = http.segment(0);
        if ("stream".equals(first)) return Streams.handle(http);
        if ("media".equals(first) || "radio".equals(first)) {
            String name = http.segment(1);
            if (name == null || !name.endsWith(".wav")) return false;
            int seconds = Math.max(1, Math.min(600, http.intParam("seconds", "radio".equals(first) ? 120 : 5)));
            int rate = Math.max(8000, Math.min(48000, http.intParam("rate", 8000)));
            http.media("audio/wav", silentWav(seconds, rate));
            return true;
        }
        if ("img".equals(first) && http.segments.size() == 3) {
            int color;
            try {
                color = Integer.parseInt(http.segment(1), 16) & 0xFFFFFF;
            } catch (NumberFormatException e) {
                return false;
            }
            boolean webp = http.segment(2).endsWith(".webp");
            String size = http.segment(2).replace(".png", "").replace(".webp", "");
            String[] wh = size.split("x");
            int width = 16, height = 16;
            try {
                width = Math.max(1, Math.min(2048, Integer.parseInt(wh[0])));
                height = Math.max(1, Math.min(2048, Integer.parseInt(wh.length > 1 ? wh[1] : wh[0])));
            } catch (NumberFormatException ignored) {
                // keep 16x16
            }
            if (webp) http.send(200, "image/webp", blinkingWebp(width, height, color));
            else http.send(200, "image/png", solidPng(width, height, color));
            return true;
        }
        return false;
    }

    /** 16-bit mono PCM of zeros with a RIFF/WAVE header. */
    static byte[] silentWav(int seconds, int sampleRate) {
        int dataSize = seconds * sampleRate * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        return b.array();
    }

    /** An 8-bit RGB PNG of one colour. */
    static byte[] solidPng(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) raw.write(row, 0, row.length);
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /** An animated WebP (VP8X, ANIM, two ANMF frames of 500 ms): the colour, then its inverse, looping. */
    static byte[] blinkingWebp(int width, int height, int rgb) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes("WEBP".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer vp8x = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x02).put(new byte[3]);
        webpChunk(body, "VP8X", put24(put24(vp8x, width - 1), height - 1).array());
        webpChunk(body, "ANIM", ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putInt(0xFF000000 | rgb).putShort((short) 0).array());
        for (int frameColor : new int[]{rgb, ~rgb & 0xFFFFFF}) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            ByteBuffer header = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
            put24(put24(put24(put24(put24(header, 0), 0), width - 1), height - 1), 500).put((byte) 0x02); // no blending
            frame.writeBytes(header.array());
            webpChunk(frame, "VP8L", solidVp8l(width, height, frameColor));
            webpChunk(body, "ANMF", frame.toByteArray());
        }
        ByteArrayOutputStream riff = new ByteArrayOutputStream();
        riff.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        riff.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size()).array());
        riff.writeBytes(body.toByteArray());
        return riff.toByteArray();
    }

    /** A lossless WebP bitstream of one opaque colour: five one-symbol prefix codes, so its pixels take no bits. */
    private static byte[] solidVp8l(int width, int height, int rgb) {
        long bits = 0;
        int n = 0;
        int[][] fields = {{width - 1, 14}, {height - 1, 14}, {0, 1}, {0, 3}, // size, no alpha, version 0
                {0, 1}, {0, 1}, {0, 1}, // no transform, no colour cache, no meta prefix codes
                {1, 1}, {0, 1}, {1, 1}, {(rgb >> 8) & 0xFF, 8}, // green: a simple code of one 8-bit symbol
                {1, 1}, {0, 1}, {1, 1}, {(rgb >> 16) & 0xFF, 8}, // red
                {1, 1}, {0, 1}, {1, 1}, {rgb & 0xFF, 8}, // blue
                {1, 1}, {0, 1}, {1, 1}, {0xFF, 8}, // alpha
                {1, 1}, {0, 1}, {0, 1}, {0, 1}}; // distance: one 1-bit symbol, 0
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x2f);
        for (int[] f : fields) {
            bits |= (long) f[0] << n;
            n += f[1];
            while (n >= 8) {
                out.write((int) (bits & 0xFF));
                bits >>>= 8;
                n -= 8;
            }
        }
        if (n > 0) out.write((int) bits);
        return out.toByteArray();
    }

    private static ByteBuffer put24(ByteBuffer b, int value) {
        return b.put((byte) value).put((byte) (value >> 8)).put((byte) (value >> 16));
    }

    private static void webpChunk(ByteArrayOutputStream out, String type, byte[] data) {
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
        out.writeBytes(data);
        if (data.length % 2 == 1) out.write(0);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
