/*
 * Converts YUV420P frames to RGB565 on up to four worker threads through the native LysH264Decode
 * call. decode hands each frame to the first idle worker and returns output from the workers in
 * turn, tracked by currentIndex, so results lag behind input and are null while workers start or
 * are busy. Caller and workers share each worker's volatile input reference and busy flag.
 * stopDecode ends the workers and drops the array, after which decode returns null.
 */
package com.video.h264;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/********************************
 * YUV像素数据转RGB565线程并行处理
 ****************************************/
public class Yuv2RGBThreads {

    /**
     * Created empty by setThreads; each slot gets its worker lazily on the first decode call that
     * reaches it.
     */
    public DecodeTread[] decodeThreads;
    public int threadCount = 2;
    public int currentIndex = 0;
    public boolean isStopDecode = false;

    public Yuv2RGBThreads(int count) {
        setThreads(count);
    }

    /**
     * Returns the backing array of a worker's output buffer, not a copy, so it is overwritten when
     * that worker converts its next frame.
     */
    public byte[] decode(byte[] data, int width, int height) {
        boolean hasNew = false;
        int idx = 0;
        if (decodeThreads == null) {
            return null;
        }
        // Trace with two workers: call 1 starts worker 0, queues the frame and returns null; call
        // 2, if worker 0 still has input, starts worker 1 and returns null; later calls read
        // worker 0, then 1, then 0 again.
        for (idx = 0; idx < decodeThreads.length; idx++) {
            if (decodeThreads[idx] == null) {
                decodeThreads[idx] = new DecodeTread();
                decodeThreads[idx].start();
                hasNew = true;
            }
            // A worker is idle only with no pending input and no conversion running. If none is
            // idle, this frame's data is not queued. The size is set before the data, which the
            // worker waits for.
            if (decodeThreads[idx].inputData == null && decodeThreads[idx].isDecoding() == false) {
                decodeThreads[idx].width = width;
                decodeThreads[idx].height = height;
                decodeThreads[idx].inputData = data;
                break;
            }
        }
        // A worker created in this call has produced no output yet.
        if (hasNew) {
            return null;
        }
        if (decodeThreads[currentIndex] == null) {
            currentIndex = 0;
        }
        // A busy or never-run current worker yields null without advancing currentIndex, so the
        // same worker is read next time.
        if (decodeThreads[currentIndex].outBuffer == null || decodeThreads[currentIndex].isDecoding()) {
            return null;
        }
        byte[] rgbData = decodeThreads[currentIndex].outBuffer.array();
        while (rgbData == null) {
            if (isStopDecode) {
                return null;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        if (rgbData == null) {
            return null;
        }
        // A frame this call just queued to the worker read here is left for it to convert.
        if (idx != currentIndex) {
            // When no worker was idle, idx ends at the array length and never matches, so the read
            // worker's pending input is dropped.
            decodeThreads[currentIndex].clearData();
        }
        // Round robin over threadCount, e.g. with 3 workers the order is 0, 1, 2, 0.
        if (currentIndex == threadCount - 1) {
            currentIndex = 0;
        } else {
            currentIndex++;
        }
        Log.d("yuvThreads.decode", "yuvData : " + currentIndex);
        return rgbData;
    }

    /**
     * Takes effect only while no array exists; counts above 4 are capped at 4.
     */
    public void setThreads(int threads) {
        if (decodeThreads != null) {
            return;
        }
        if (threads > 4) {
            threads = 4;
        }
        threadCount = threads;
        decodeThreads = new DecodeTread[threads];
    }

    /**
     * Each worker finishes its current sleep or conversion before exiting; isStopDecode stays set
     * afterwards.
     */
    public void stopDecode() {
        if (decodeThreads == null) {
            return;
        }
        for (int idx = 0; idx < decodeThreads.length; idx++) {
            if (decodeThreads[idx] != null) {
                decodeThreads[idx].stopDecode();
                decodeThreads[idx] = null;
            }
        }
        isStopDecode = true;
        decodeThreads = null;
    }

    /**
     * Polls every 10 ms for input, converts it into its own reused outBuffer, then marks itself
     * idle.
     */
    public class DecodeTread extends Thread {
        public volatile byte[] inputData;
        public int width;
        public int height;
        public ByteBuffer outBuffer;
        public volatile boolean isDecoding = false;
        public volatile boolean running = true;

        @Override
        public void run() {
            try {
                while (running) {
                    if (inputData == null) {
                        Thread.sleep(10);
                        continue;
                    }
                    isDecoding = true;
                    int ret = 0;
                    // 输出缓冲区按宽度多留余量.
                    if (outBuffer == null || outBuffer.capacity() < width * height * 2) {
                        // Allocated from the first frame and again for a frame too large for it.
                        // For 352x288 that is (362*288*3)<<1 = 625,536 bytes.
                        outBuffer = ByteBuffer.allocate(((width + 10) * height * 3) << 1);
                    }
                    ((Buffer) outBuffer).position(0);
                    ret = LysH264Decode.yuv420PDecodeToRGB565(inputData, outBuffer.array(), width, height);
                    if (outBuffer == null) {
                        Log.d("yuvThreads.decode", "yuvThreads.decode isNull ");
                    } else {
                        Log.d("yuvThreads.decode", "yuvThreads.decode : " + outBuffer.capacity() + ",ret=" + ret);
                    }
                    // isDecoding clears before inputData does, and inputData stays set until
                    // isDecoding rises, so decode never sees this worker idle mid-conversion.
                    isDecoding = false;
                    inputData = null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isDecoding = false;
        }

        public void clearData() {
            inputData = null;
        }

        public void inputYuv(byte[] data) {
            inputData = data;
        }

        public boolean isDecoding() {
            return isDecoding;
        }

        /**
         * Only sets flags; the thread ends at its next loop check.
         */
        public void stopDecode() {
            running = false;
            isDecoding = false;
        }
    }
}
