package com.video.h264;

import com.Player.Source.FileStartCallback;

import java.util.List;

public class DLAudioDecodeThread extends Thread {

    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    public volatile boolean isPause = false;
    public volatile boolean isRunning = true;
    public volatile boolean onlyFramesDecodeExit = false;

    public DLAudioDecodeThread(List<FileStartCallback> frames, OnlyFrameDecodeExitListener listener) {
    }
}
