package com.stream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Test data in the native stand-ins' "frame file" format: per record six little-endian int32
 * (media type, codec id, sample rate, channels, pts ms, payload length), then the payload.
 */
public class FrameFile {
    public final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FrameFile add(int type, int codec, int sampleRate, int channels, int pts, byte[] payload) {
        ByteBuffer head = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        head.putInt(type).putInt(codec).putInt(sampleRate).putInt(channels).putInt(pts).putInt(payload.length);
        out.writeBytes(head.array());
        out.writeBytes(payload);
        return this;
    }

    public FrameFile end() {
        return add(255, 0, 0, 0, 0, new byte[0]);
    }

    public byte[] bytes() {
        return out.toByteArray();
    }

    public File write(File file) throws IOException {
        Files.write(file.toPath(), bytes());
        return file;
    }

    /** A planar YUV 4:2:0 frame of one colour. */
    public static byte[] solidYuv(int width, int height, int y, int u, int v) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) y);
        Arrays.fill(frame, width * height, width * height * 5 / 4, (byte) u);
        Arrays.fill(frame, width * height * 5 / 4, frame.length, (byte) v);
        return frame;
    }
}
