// Stand-in for the media and image hosts (see BackendServer): silent WAV audio (PCM, which
// ExoPlayer's WavExtractor plays as progressive media) and solid-colour PNG images, made in code.
//   GET /media/silence.wav?seconds=N[&rate=R]   GET /media/{assetId}.wav   GET /radio/{channel}.wav
//   GET /img/{rrggbb}/{width}x{height}.png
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
            String size = http.segment(2).replace(".png", "");
            String[] wh = size.split("x");
            int width = 16, height = 16;
            try {
                width = Math.max(1, Math.min(2048, Integer.parseInt(wh[0])));
                height = Math.max(1, Math.min(2048, Integer.parseInt(wh.length > 1 ? wh[1] : wh[0])));
            } catch (NumberFormatException ignored) {
                // keep 16x16
            }
            http.send(200, "image/png", solidPng(width, height, color));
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
