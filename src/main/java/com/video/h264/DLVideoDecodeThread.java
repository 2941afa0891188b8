package com.video.h264;

import android.widget.ImageView;

import com.Player.Source.FileStartCallback;

import java.util.List;

public class DLVideoDecodeThread extends Thread {

    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    public volatile boolean isPause = false;
    public volatile boolean isRunning = true;
    public volatile boolean onlyFramesDecodeExit = false;

    public DLVideoDecodeThread(List<FileStartCallback> frames, ImageView imageView, OnlyFrameDecodeExitListener listener) {
    }

    public void shutDownNow() {
    }
}
