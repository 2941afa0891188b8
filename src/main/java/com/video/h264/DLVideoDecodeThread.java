/*
 * Provides the video side of the shared decode loop. open picks the decoder type from the first
 * frame, outputFormatChanged records the real frame size, and output converts each decoded buffer
 * to RGB565 and posts it to the ImageView. shutDownNow ends the loop from another thread.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes the video frames of a downloaded recording ("video/avc" for codec id 0, "video/hevc"
 * for 1) and shows each planar YUV 4:2:0 output as an RGB_565 Bitmap on the ImageView.
 */
public class DLVideoDecodeThread extends DLDecodeThread {

    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    private final ImageView imageView;
    /**
     * 352x288 only seeds the codec format; the size the decoder reports replaces it for output.
     */
    private int width = 352;
    private int height = 288;

    public DLVideoDecodeThread(List<FileStartCallback> frames, ImageView imageView, OnlyFrameDecodeExitListener listener) {
        super(frames, listener::onFrameLoadFinished);
        this.imageView = imageView;
    }

    /**
     * Clearing isRunning before interrupting lets the loop and any drain end at their next check,
     * and the interrupted sleep is ignored.
     */
    public void shutDownNow() {
        isRunning = false;
        interrupt();
    }

    @Override
    MediaFormat open(FileStartCallback frame) {
        // Any codec id other than 1 decodes as H.264.
        return MediaFormat.createVideoFormat(frame.iVideoCodecId == 1 ? "video/hevc" : "video/avc", width, height);
    }

    @Override
    void outputFormatChanged(MediaFormat format) {
        // output uses this size for every later frame.
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
    }

    @Override
    void output(byte[] data) {
        // RGB565 takes two bytes per pixel, so 1280×720 needs 1843200 bytes.
        byte[] rgb = new byte[width * height * 2];
        // A nonzero result means the data is smaller than a planar 4:2:0 frame of this size, and
        // the frame is skipped.
        if (LysH264Decode.yuv420PDecodeToRGB565(data, rgb, width, height) != 0) {
            return;
        }
        // A new Bitmap is made for each frame because the posted lambda may still hold the
        // previous one.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgb));
        // setImageBitmap must run on the UI thread, so it is posted there.
        imageView.post(() -> imageView.setImageBitmap(bitmap));
    }
}
