package com.Player.Core;

import android.graphics.Bitmap;

/**
 * The state a playing view shares with its decoders and its display.
 */
public class PlayerCore {
    public boolean bCleanLastView = true;
    public boolean ThreadisTrue = true;
    public boolean IsPausing = false;
    public boolean isHaveVideodata = false;
    public int DisplayMode = 0;
    /**
     * 1: RGB565, what LysH264Decode makes; 0: ARGB8888.
     */
    public int FMT_RGB = 1;
    public OnRecodeVideoListener setRecodeVideoListener;

    public interface OnRecodeVideoListener {
        void record(boolean isRecord, Bitmap bitmap);
    }

    /**
     * Ends the decode threads and stops the display drawing.
     */
    public void Stop() {
        ThreadisTrue = false;
    }
}
