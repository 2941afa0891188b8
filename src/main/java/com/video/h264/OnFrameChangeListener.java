package com.video.h264;

/**
 * Told by DisplayHandler when the first frame is shown and when the frame size changes.
 */
public interface OnFrameChangeListener {
    void onFirstFrameArrived();

    void onFrameSizeChanged(int width, int height);
}
