package com.Player.Source;

/**
 * Filled by the native HLS parser when a source is opened.
 */
public class HlsMediaInfo {
    public int iVideoCodecId;
    public int iVideoFrameRate;
    public int iAudioCodecId;
    public int iAudioSampleRate;
}
