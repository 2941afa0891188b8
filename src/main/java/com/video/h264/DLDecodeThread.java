package com.video.h264;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import com.Player.Source.FileStartCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The loop DLVideoDecodeThread and DLAudioDecodeThread share: takes frames from the front of the
 * list through a MediaCodec and hands each output on, until isRunning is cleared or, once
 * onlyFramesDecodeExit is set, the list is empty and the codec drained.
 */
abstract class DLDecodeThread extends Thread {

    public volatile boolean isPause = false;
    public volatile boolean isRunning = true;
    public volatile boolean onlyFramesDecodeExit = false;

    private final List<FileStartCallback> frames;
    private final Runnable finished;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;

    DLDecodeThread(List<FileStartCallback> frames, Runnable finished) {
        this.frames = frames;
        this.finished = finished;
    }

    /** The format the codec decodes the first frame with; audio also opens its AudioTrack here. */
    abstract MediaFormat open(FileStartCallback frame);

    /** One decoded output buffer. */
    abstract void output(byte[] data);

    void outputFormatChanged(MediaFormat format) {
    }

    void close() {
        if (codec != null) {
            codec.release();
        }
    }

    @Override
    public void run() {
        while (isRunning) {
            FileStartCallback frame;
            synchronized (frames) { // Play may clear the list between the check and the take
                frame = isPause || frames.isEmpty() ? null : frames.remove(0);
            }
            if (frame != null) {
                decode(frame, frame.in_pBuffer, frame.in_dwBufLen, 0);
            } else if (onlyFramesDecodeExit && frames.isEmpty()) {
                if (codec != null) {
                    decode(null, new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                isRunning = false;
                finished.run();
            } else {
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    // Stop clears isRunning before it interrupts.
                }
            }
        }
        close();
    }

    /** Queues one input buffer and takes the output ready; an end-of-stream buffer drains the codec. */
    private void decode(FileStartCallback frame, byte[] data, int length, int flags) {
        try {
            if (codec == null) {
                MediaFormat format = open(frame);
                codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                codec.configure(format, null, null, 0);
                codec.start();
            }
            int index;
            while ((index = codec.dequeueInputBuffer(10000)) < 0) {
                if (!isRunning) {
                    return;
                }
                drain(false);
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(data, 0, length);
            codec.queueInputBuffer(index, 0, length, 0, flags);
            drain(flags != 0);
        } catch (IOException | RuntimeException e) {
            Log.e("DLDecodeThread", "decode error", e);
        }
    }

    private void drain(boolean toEnd) {
        while (isRunning) {
            int index = codec.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outputFormatChanged(codec.getOutputFormat());
            } else if (index >= 0) {
                if (info.size > 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    byte[] data = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(data);
                    output(data);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            } else if (!toEnd) {
                return;
            }
        }
    }
}
