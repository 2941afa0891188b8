package com.Player.Source;

/**
 * One frame handed on by the stream parser: media type 0 video, any other audio.
 */
public class FileStartCallback {
    public int in_iMediaType;
    public int in_dwBufLen;
    public byte[] in_pBuffer;
    public int iVideoCodecId;
    public int iAudioCodecId;
    public int iAudioSampleRate;
    public int iAudioChNum;
}
