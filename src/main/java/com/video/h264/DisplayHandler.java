/*
 * Renders decoded video frames into an ImageView on the handler's thread. A message with what 0
 * clears the view and frees the bitmap; any other message carries the frame size in arg1/arg2 and
 * a record flag in obj. The bitmap is reallocated when the size changes, filled from pRGBBuffer
 * (which other code fills and assigns), and then shown, with listener callbacks for the first
 * frame and for size changes. A failed bitmap allocation stops the player core, and allocation is
 * retried only after a run of skipped frames. The bitmap and the pixel buffer are each locked
 * while in use, since other threads can reach them.
 */
package com.video.h264;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.Player.Core.PlayerCore;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DisplayHandler extends Handler {
    /**
     * Bitmap shown in imageView, or null before the first frame, after a clear and after an
     * allocation failure; its size and config follow the last frame and core's display settings.
     */
    public Bitmap bm;

    /**
     * RGB pixels for the next frame, assigned by other code; copied into bm from position 0, so it
     * must hold at least bm's byte count there or copyPixelsFromBuffer throws.
     */
    public ByteBuffer pRGBBuffer = null;
    public boolean bitmapOutOfMemory = false;
    public int outOfMemoryCount = 0;
    public PlayerCore core;
    /**
     * Size bm was last created for; a frame of any other size triggers reallocation.
     */
    public int lastVideoWidth = 352;
    public int lastVideoHeight = 288;
    /**
     * Raw size from the last message, taken before the 242-row adjustment; used for the bitmap
     * when display mode is 1.
     */
    public int VideoWidth = 352;
    public int VideoHeight = 288;
    public ImageView imageView;
    public OnFrameChangeListener frameChangeListener;
    /**
     * Lets onFirstFrameArrived fire once per clear; reset by a what-0 message.
     */
    public boolean firstFrameArrived = false;

    public DisplayHandler(PlayerCore core, ImageView imageView) {
        this.core = core;
        this.imageView = imageView;
    }

    /**
     * Requests garbage collection on a new thread so handleMessage does not wait for it.
     */
    public void RealeaseGC() {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    Log.e("ThreadRealeaseGC", "ThreadRealeaseGC run");
                    System.gc();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Calls core.Stop on a new thread, so the out-of-memory path returns without waiting for the
     * stop.
     */
    public  void StopPlayerCore() {
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    Log.e("ThreadStopPlayerCore", "ThreadStopPlayerCore run");
                    DisplayHandler.this.core.Stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {

        // A what-0 message resets the first-frame flag in every case, but clears the view and
        // frees the bitmap only when core.bCleanLastView is set.
        if (msg.what == 0) {
            // 清除视频信息.
            firstFrameArrived = false;
            if (!core.bCleanLastView)
                return;
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
            if (imageView != null) {
                imageView.postInvalidate();
            }

            if (bm != null) {
                synchronized (bm) {
                    if (!bm.isRecycled()) {
                        bm.recycle();
                        bm = null;
                    }
                }
            }
            return;
        }
        int bmpWidth = msg.arg1;
        int bmpHeight = msg.arg2;
        int sizeChanged = 0;
        boolean isRecodeVideo = false;
        // A null obj fails unboxing and a non-Boolean fails the cast; both are caught and leave
        // the record flag false.
        try {
            isRecodeVideo = (Boolean) msg.obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.VideoWidth = bmpWidth;
        this.VideoHeight = bmpHeight;

        if (imageView != null) {
            imageView.invalidate();
        }

        // A 242-row frame gets a 240-row bitmap, so only its first 240 rows of pixels are copied;
        // in display mode 1 the unadjusted VideoHeight of 242 is used instead.
        if (bmpHeight == 242) {
            bmpHeight = 240;
        }

        // Sizes outside 1..4500 on either side are dropped before any allocation, leaving the
        // current bitmap and view as they are.
        if (bmpWidth <= 0 || bmpHeight <= 0 || bmpWidth > 4500
                || bmpHeight > 4500) {
            Log.e("DisplayHandler", "tmpVideoWidth Invalid or tmpVideoHeight Invalid");
            return;
        }
        try {
            if (bm != null) {
                // Reallocation happens only on a size change; a change of core.DisplayMode or
                // FMT_RGB at the same size keeps the old bitmap.
                if (bmpWidth != lastVideoWidth
                        || bmpHeight != lastVideoHeight) {
                    synchronized (bm) {
                        if (!bm.isRecycled()) {
                            bm.recycle();
                            bm = null;
                        }
                        bm = null;
                        RealeaseGC();
                        lastVideoWidth = bmpWidth;
                        lastVideoHeight = bmpHeight;

                        Log.w("Draw....",
                                "tmpVideoWidth is: " + bmpWidth
                                        + " tmpVideoHeight is:" + bmpHeight);

                        // Display mode 1 forces RGB_565 at the raw message size; otherwise FMT_RGB
                        // 1 picks RGB_565 and any other value ARGB_8888.
                        if (core.DisplayMode == 1) {
                            bm = Bitmap.createBitmap(VideoWidth, VideoHeight,
                                    Bitmap.Config.RGB_565);
                        } else {
                            if (core.FMT_RGB == 1) {
                                // 1：RGB565编码
                                bm = Bitmap.createBitmap(bmpWidth, bmpHeight,
                                        Bitmap.Config.RGB_565);
                            } else {
                                // 0：ARGB8888编码
                                bm = Bitmap.createBitmap(bmpWidth, bmpHeight,
                                        Bitmap.Config.ARGB_8888);
                            }
                        }
                        sizeChanged = 1;
                    }
                }
            } else {
                // After an allocation failure, the next 9 frames are skipped and the 10th tries
                // again. The counter is reset after each allocation, failed or not.
                if (bitmapOutOfMemory) {
                    if (++outOfMemoryCount < 10) {
                        Log.e("BmpOutOfMemoryIndex", "BmpOutOfMemoryIndex is "
                                + outOfMemoryCount);
                        return;
                    }
                }
                lastVideoWidth = bmpWidth;
                lastVideoHeight = bmpHeight;

                if (core.DisplayMode == 1) {
                    bm = Bitmap.createBitmap(VideoWidth, VideoHeight,
                            Bitmap.Config.RGB_565);
                } else {
                    if (core.FMT_RGB == 1) {
                        // 1：RGB565编码.
                        bm = Bitmap.createBitmap(bmpWidth, bmpHeight,
                                Bitmap.Config.RGB_565);
                    } else {
                        // 0：ARGB8888编码.
                        bm = Bitmap.createBitmap(bmpWidth, bmpHeight,
                                Bitmap.Config.ARGB_8888);
                    }
                }
                sizeChanged = 1;
                outOfMemoryCount = 0;
                bitmapOutOfMemory = false;
            }
        } catch (OutOfMemoryError e) {
            // The old bitmap is freed and the view emptied, the core is stopped, and the skip
            // counter restarts at 0 so the following frames are skipped before a retry.
            Log.e("OutOfMemoryError", "Bitmap OutOfMemoryError.........");
            try {
                if (bm != null) {
                    synchronized (bm) {
                        if (!bm.isRecycled()) {
                            bm.recycle();
                            Log.e("bm.recycle()", "bm.recycle()");
                        }
                        bm = null;
                    }
                }
                if (imageView != null) {
                    imageView.setImageBitmap(null);
                }

                StopPlayerCore();
                RealeaseGC();
                bitmapOutOfMemory = true;
                outOfMemoryCount = 0;
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                e.printStackTrace();
            }
        }

        // Without pixel data nothing is drawn, though a new bitmap may already have been made for
        // this frame.
        if (pRGBBuffer == null) {
            return;
        }
        synchronized (pRGBBuffer) {

            // 加锁后再次检查.
            if (pRGBBuffer == null) {
                return;
            }
            ((Buffer) pRGBBuffer).position(0);

            if (bm != null && pRGBBuffer != null) {
                bm.copyPixelsFromBuffer(pRGBBuffer);
            }
        }

        if (bm != null) {
            synchronized (bm) {
                if (bm.isRecycled()) {
                    return;
                }
                // A frame is shown only while core.ThreadisTrue; otherwise the copied pixels stay
                // in bm unseen.
                if (!core.ThreadisTrue)
                    return;
                if (imageView != null) {
                    imageView.setImageBitmap(bm);
                }
                if (frameChangeListener != null && !firstFrameArrived) {
                    frameChangeListener.onFirstFrameArrived();
                    firstFrameArrived = true;
                }
                // Reports the adjusted size, so a 242-row frame is reported as 240 rows.
                if (frameChangeListener != null && sizeChanged == 1) {
                    frameChangeListener.onFrameSizeChanged(bmpWidth, bmpHeight);
                }

                // The shown bitmap itself, not a copy, goes to core's record listener while bm is
                // still locked.
                if (isRecodeVideo) {
                    if (core.setRecodeVideoListener != null) {
                        core.setRecodeVideoListener.record(true, bm);
                    }
                }
            }
        }
    }

    public void setOnFrameChangeListener(OnFrameChangeListener listener) {
        this.frameChangeListener = listener;
    }
}
