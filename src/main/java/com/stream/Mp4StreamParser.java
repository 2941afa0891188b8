/*
 * Finds an MP4 file's video frame count and frame rate by walking its box tree with a
 * RandomAccessFile. walk recurses into container boxes. Each trak gets its own four-slot array,
 * which hdlr, mdhd and stsz fill. When a trak ends, the first one with a vide handler and a
 * non-zero duration sets the results. totaltime is not set here.
 */
package com.stream;

import com.Player.Source.TMp4FileInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads an MP4 file's boxes for its video track's frame rate and frame count.
 */
public class Mp4StreamParser {

    /**
     * Gives zeros, never null, for a file it can't read or without a video track ('vide' handler).
     */
    public TMp4FileInfo GetMp4FileInfo(String path) {
        TMp4FileInfo info = new TMp4FileInfo();
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The top-level array is only scratch: leaf boxes outside any trak write into it, and
            // nothing reads them.
            walk(file, 0, file.length(), info, new long[4]);
            return info;
        } catch (IOException e) {
            // Returns a fresh zeroed info, discarding anything a partly read file had already set.
            return new TMp4FileInfo();
        }
    }

    /**
     * Walks the boxes in [pos, end). track holds the current trak's handler, mdhd timescale,
     * mdhd duration and stsz sample count.
     */
    private void walk(RandomAccessFile file, long pos, long end, TMp4FileInfo info, long[] track) throws IOException {
        // A box header needs 8 bytes. With fewer left, this level ends.
        while (pos + 8 <= end) {
            file.seek(pos);
            // The size is an unsigned 32-bit field.
            long size = file.readInt() & 0xFFFFFFFFL;
            String type = type(file.readInt());
            long body = pos + 8;
            // Size 1 means a 64-bit size follows the type, which makes the header 16 bytes.
            if (size == 1) {
                size = file.readLong();
                body += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            // A size smaller than its own header, or one running past the parent, stops this
            // level. This also guarantees pos moves forward at least 8 bytes each pass.
            if (size < body - pos || pos + size > end) {
                return;
            }
            switch (type) {
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    walk(file, body, pos + size, info, track);
                    break;
                case "trak":
                    // Fresh slots for each trak, so one track's handler or counts never carry into
                    // the next.
                    long[] t = new long[4];
                    walk(file, body, pos + size, info, t);
                    // Only the first qualifying video track counts. Checking t[2] > 0 keeps the
                    // division below from being by zero.
                    if (info.totalframenum == 0 && "vide".equals(type((int) t[0])) && t[2] > 0) {
                        info.totalframenum = (int) t[3];
                        // fps = samples × timescale / duration. For example, 250 samples with
                        // timescale 1000 over duration 10000 gives 25.
                        info.fps = (int) Math.round((double) t[3] * t[1] / t[2]);
                    }
                    break;
                case "hdlr":
                    // Skips 4 bytes of version and flags and 4 bytes of pre_defined to reach the
                    // handler type.
                    file.seek(body + 8);
                    track[0] = file.readInt();
                    break;
                case "mdhd":
                    file.seek(body);
                    int version = file.read();
                    // Version 1 has 64-bit creation and modification times, so the timescale sits
                    // at offset 20 instead of 12, and the duration after it is 64-bit.
                    file.skipBytes(version == 1 ? 19 : 11);
                    track[1] = file.readInt() & 0xFFFFFFFFL;
                    track[2] = version == 1 ? file.readLong() : file.readInt() & 0xFFFFFFFFL;
                    break;
                case "stsz":
                    // Skips version, flags and sample_size to read the sample count.
                    file.seek(body + 8);
                    track[3] = file.readInt() & 0xFFFFFFFFL;
                    break;
            }
            pos += size;
        }
    }

    /**
     * Unpacks a four-character box code into its ASCII characters, high byte first.
     */
    private static String type(int code) {
        return new String(new char[]{(char) (code >>> 24), (char) (code >> 16 & 0xFF), (char) (code >> 8 & 0xFF), (char) (code & 0xFF)});
    }
}
