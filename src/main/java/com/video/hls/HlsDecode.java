/*
 * Reads frames from an HLS stream through a native parser and hands them out as separate video and
 * audio queues. Initiaze sets up the native audio decoder and a parser handle that fills
 * mediaInfo; the first Get call starts a background thread that calls readNextFrame while
 * core.ThreadisTrue, idles while core.IsPausing, and releases the handle when it ends.
 * readNextFrame tags each frame with codec and rate data from mediaInfo before queueing it. Seek
 * only records a target, which the reader thread carries out on its next pass; until then both Get
 * methods return null.
 */
package com.video.hls;

import com.Player.Core.PlayerCore;
import com.Player.Source.HlsMediaInfo;
import com.Player.Source.TSourceFrame;

import java.util.ArrayList;

/**
 * HLS 服务
 */
public class HlsDecode {
    static {
        // Loaded once at class initialization; a missing library makes that initialization fail.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("MediaAudioDecode");
    }
    
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;

    public static final int CODEC_0 = 0;
    public static final int CODEC_1 = 1;

    /**
     * 0 until HlsParseCreate returns, and again after the reader thread releases the parser.
     */
    public long nativeHandle = 0;
    /**
     * The decode thread appends to these lists and the Get methods remove from the front, each
     * holding this object's lock.
     */
    public ArrayList<TSourceFrame> videoFrames = new ArrayList<TSourceFrame>();
    public ArrayList<TSourceFrame> audioFrames = new ArrayList<TSourceFrame>();
    public HlsMediaInfo mediaInfo = new HlsMediaInfo();
    /**
     * Integer.MIN_VALUE means no seek is pending; any value of 0 or more is a pending target.
     */
    public int seekTarget = Integer.MIN_VALUE;
    /**
     * Pts of the last video frame taken, or target*1000 after a seek, e.g. Seek(5) gives 5000.
     */
    public int currentPts;
    public HlsDecodeThread decodeThread;
    public PlayerCore core;

    public HlsDecode(PlayerCore core) {
        this.core = core;
    }

    public static HlsDecode Initiaze(PlayerCore core, String url) {
        HlsDecode hlsDecode = new HlsDecode(core);
        hlsDecode.init();
        hlsDecode.nativeHandle = HlsParseCreate(url, hlsDecode.mediaInfo);
        return hlsDecode;
    }

    public long GetHandle() {
        return nativeHandle;
    }

    public HlsMediaInfo GetMediaInfo() {
        return mediaInfo;
    }

    /**
     * Removes and returns the head of the video queue, or null when empty or while a seek is
     * pending; it also starts the reader thread if none is alive.
     */
    public synchronized TSourceFrame GetNextVideoFrame() {
        if (seekTarget >= 0) {
            core.isHaveVideodata = false;
            return null;
        }
        startDecodeThread();
        if (videoFrames.isEmpty()) {
            return null;
        }
        TSourceFrame frame = null;
        try {
            frame = videoFrames.remove(0);
            currentPts = frame.iPTS;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame;
    }

    /**
     * Same as GetNextVideoFrame for audio, but leaves currentPts alone; a pending seek clears
     * core.isHaveVideodata here too.
     */
    public synchronized TSourceFrame GetNextAudioFrame() {
        if (seekTarget >= 0) {
            core.isHaveVideodata = false;
            return null;
        }
        startDecodeThread();
        if (audioFrames.isEmpty()) {
            return null;
        }
        TSourceFrame frame = null;
        try {
            frame = audioFrames.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return frame;
    }

    public int GetiPTS() {
        return currentPts;
    }

    /**
     * Only records the target; a later Seek before the reader acts on it replaces it.
     */
    public synchronized void Seek(int seekTime) {
        seekTarget = seekTime;
        currentPts = seekTime * 1000;
    }

    /**
     * A new thread is started whenever the previous one has ended, not only on the first call.
     */
    public synchronized void startDecodeThread() {
        if (decodeThread == null || !decodeThread.isAlive()) {
            decodeThread = new HlsDecodeThread();
            decodeThread.start();
        }
    }

    public static native long HlsParseCreate(String url, HlsMediaInfo mediaInfo);

    public static native int HlsParseRead(long handle, int srcType, TSourceFrame frame);

    public static native int HlsParseSeek(long handle, int seekTimer);

    public static native int HlsParseRelease(long handle);

    /**
     * 打开FFmpeg日志.
     **/
    public final static native void openFFmpegLog(int index);

    public static native int MediaAudioDecode_Init(int type);

    public static native int Java_OnTest();

    /**
     * Returns 0 whether or not the native call links.
     */
    public synchronized int init() {
        try {
            MediaAudioDecode_Init(1);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    public void setOpenLog(boolean isOpen) {
        openFFmpegLog(isOpen ? 1 : 0);
    }

    /**
     * Run by the reader thread once per loop pass; the native seek and read happen outside this
     * object's lock so the Get methods are not held up by them.
     */
    public void readNextFrame() {
        int target = seekTarget;
        if (target >= 0) {
            // Queues are emptied only when the native seek returns 0, but pts and the pending
            // target are reset either way, unless a newer Seek came meanwhile: it stays pending.
            if (HlsParseSeek(nativeHandle, target) == 0) {
                // 清空缓冲区.
                synchronized (this) {
                    videoFrames.clear();
                    audioFrames.clear();
                }
            }
            synchronized (this) {
                // E.g. Seek(30) is being carried out when Seek(40) arrives: 40 stays pending and
                // the next pass seeks to it.
                if (seekTarget == target) {
                    currentPts = target * 1000;
                    seekTarget = Integer.MIN_VALUE;
                }
            }
        }

        TSourceFrame frame = new TSourceFrame();
        int flag = HlsDecode.HlsParseRead(nativeHandle, 0, frame);

        // Queued under this object's lock, which the Get methods hold while they take.
        synchronized (this) {
            // A successful read is queued by EncodeType, 1 as video and anything else as audio;
            // mediaInfo's codec id then rewrites EncodeType, e.g. audio codec id 2 gives 0x0F and
            // an id outside 1..3 gives 0xA.
            if (flag == 0) {
                if (frame.EncodeType == 1) {
                    if (mediaInfo.iVideoCodecId == 1) {
                        frame.EncodeType = 0;
                    }
                    frame.iVideoFrameRate = mediaInfo.iVideoFrameRate;
                    videoFrames.add(frame);
                } else {
                    if (mediaInfo.iAudioCodecId == 1) {
                        frame.EncodeType = 0x11;
                    } else if (mediaInfo.iAudioCodecId == 2) {
                        frame.EncodeType = 0x0F;
                    } else if (mediaInfo.iAudioCodecId == 3) {
                        frame.EncodeType = 0xB;
                    } else {
                        frame.EncodeType = 0xA;
                    }
                    frame.iAudioSampleRate = mediaInfo.iAudioSampleRate;
                    audioFrames.add(frame);
                }
            } else {
                // A nonzero result is still queued as a frame carrying that code in iStatue,
                // flagged 2 for 65535 and 1 otherwise, without the codec mapping.
                if (flag == 65535) {
                    frame.iFrameFlag = 2;
                    frame.iStatue = flag;
                    if (frame.EncodeType == 1) {
                        videoFrames.add(frame);
                    } else {
                        audioFrames.add(frame);
                    }
                } else {
                    frame.iFrameFlag = 1;
                    frame.iStatue = flag;
                    if (frame.EncodeType == 1) {
                        videoFrames.add(frame);
                    } else {
                        audioFrames.add(frame);
                    }
                }
            }
        }
    }

    public class HlsDecodeThread extends Thread {

        @Override
        public void run() {
            while (core.ThreadisTrue) {
                // While paused it polls every 20 ms and reads nothing.
                if (core.IsPausing) {
                    try {
                        Thread.sleep(20);
                        continue;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                readNextFrame();
            }
            // Released on the reader thread once its loop ends, and the handle is then zeroed.
            HlsDecode.HlsParseRelease(nativeHandle);
            nativeHandle = 0;
        }

    }
}
