package com.Player.Source;

/**
 * Frame rate, frame count and length in ms of an MP4 file's video track.
 */
public class TMp4FileInfo {
    public int fps;
    public int totalframenum;
    public int totaltime;
}
