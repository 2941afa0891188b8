package com.Player.Source;

/**
 * One frame read from a source. EncodeType 1 marks video; iFrameFlag and iStatue mark an end or error.
 */
public class TSourceFrame {
    public int iPTS;
    public int EncodeType;
    public int iVideoFrameRate;
    public int iAudioSampleRate;
    public int iFrameFlag;
    public int iStatue;
}
