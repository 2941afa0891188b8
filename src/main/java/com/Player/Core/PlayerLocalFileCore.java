/*
 * Plays one local video file with a MediaPlayer inside a SurfaceView, and adds speed control,
 * speed-scaled time reporting and frame capture through a MediaMetadataRetriever. The player and
 * the retriever are created along with the object. InitParam must run before Play, because it sets
 * the file path, points the retriever at the file and registers the surface callback. Each Play
 * and each surface restore resets the player, re-prepares it synchronously and reattaches its
 * listeners; when the surface is destroyed, the position is saved and the player stopped until the
 * surface comes back. Release stops and frees both the player and the retriever.
 */
package com.Player.Core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.Player.Source.TMp4FileInfo;
import com.Player.Source.Utility;
import com.stream.Mp4StreamParser;

import java.io.IOException;

public class PlayerLocalFileCore {
    /**
     * Surface size in pixels, taken in surfaceCreated, with width and height swapped when the
     * screen is not in portrait.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Raw player position in milliseconds, captured when the surface is destroyed and sought back
     * to after the surface returns.
     */
    public int savedPosition;
    /**
     * Set only by the error listener: -11, -9 or 3, depending on the error's extra code.
     */
    public int errorCode;
    public Activity activity;
    public SurfaceView surfaceView;
    /**
     * Frame rate read from the file by GetMp4FileInfo; ControlMp4PlaySpeed divides by it.
     */
    public int OriginFrameRate;
    public MediaPlayer mediaPlayer;

    public boolean IsPausing = false;
    public boolean isLoop = false;
    public int currentPlayTime = 0; //毫秒为单位
    public String filePath = "";
    public boolean isFullScreen = true;

    /**
     * Playback multiplier, stored even when it can't be applied yet, so Play and Resume can apply
     * it again.
     */
    public float Speed = 1.0f;
    /**
     * When true, positions and durations going in or out are on the sped-up timeline, meaning file
     * time divided by Speed.
     */
    public boolean isCalculateSpeedBySec = true;
    /**
     * Set when the surface is destroyed under a live player; surfaceCreated clears it after
     * restoring.
     */
    public boolean surfaceRestorePending = false;

    public PlayerLocalFileCore(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns 0 when the speed is zero or negative, when the platform is older than API 23
     * (PlaybackParams needs it), or when setting the speed threw. Returns 1 otherwise. Only a
     * playing player is changed; in any other state the value just waits in Speed.
     */
    public int ControlMp4PlayMultipleSpeed(float speed) {
        Speed = speed;
        if (speed <= 0) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams playbackParams = null;
            try {
                if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
                    playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(Speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                    if (IsPausing) {
                        mediaPlayer.pause();
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
        return 1;
    }

    /**
     * Turns a target frame rate into a multiple of the file's own rate, e.g. 50 fps on a 25 fps
     * file gives 2.0, and the original rate gives 1.0.
     */
    public int ControlMp4PlaySpeed(int FrameRate) {
        float Multiple = (float) FrameRate / OriginFrameRate;
        return ControlMp4PlayMultipleSpeed(Multiple);
    }

    /**
     * Formats the raw file position, not the speed-scaled one, and caches it in currentPlayTime.
     * While paused or stopped it reports zero and leaves the cache as it was.
     */
    public String GetCurrentPlayTime() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            int nTimeLen = mediaPlayer.getCurrentPosition(); //返回的毫秒
            currentPlayTime = nTimeLen;
            return Utility.FormateTime(nTimeLen);
        }
        return Utility.FormateTime(0);
    }

    public int GetLastErrorCode() {
        return errorCode;
    }

    /**
     * Returns null for a null or empty path. Parsing also resets the speed to 1.0 and recomputes
     * totaltime from the frame count.
     */
    public TMp4FileInfo GetMp4FileInfo(String strFile) {
        if (TextUtils.isEmpty(strFile)) {
            return null;
        }
        Mp4StreamParser mp4Parse = new Mp4StreamParser();
        Log.d("GetMp4FileInfo", "GetMp4FileInfo is " + strFile);
        TMp4FileInfo tMp4FileInfo = mp4Parse.GetMp4FileInfo(strFile);
        applyFrameRate(tMp4FileInfo, tMp4FileInfo.fps);
        return tMp4FileInfo;
    }

    /**
     * Returns 1 while playing, 6 when paused through Pause, and 0 for anything else, including a
     * released core.
     */
    public int GetPlayerState() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                return 1;
            } else if (IsPausing) {
                return 6;
            }
        }
        return 0;
    }

    /**
     * Must run before Play, since the path set here is what resetAndPrepare loads.
     */
    public void InitParam(String fileName, SurfaceView surfaceView) {
        filePath = fileName;
        this.surfaceView = surfaceView;
        //初始化surfaceholder
        //确保surfaceholder在上面
        this.surfaceView.setZOrderOnTop(true);
        // 确保surfaceholder在media播放的上面
        this.surfaceView.setZOrderMediaOverlay(true);
        //以便在将来的图形格式设置为transparent
        this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        metadataRetriever.setDataSource(filePath);
        // Removing before adding keeps a second call from registering the callback twice.
        this.surfaceView.getHolder().removeCallback(surfaceCallback);
        //添加surface的回调接口
        this.surfaceView.getHolder().addCallback(surfaceCallback);
    }

    /**
     * Only a playing player is paused, so the pausing flag is never set for a stopped one.
     */
    public void Pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            IsPausing = true;
        }
    }

    /**
     * Resets and prepares synchronously each time, so playback restarts from the beginning; a file
     * that can't be prepared is not started. Speed is applied after start because it only takes
     * effect on a playing player, which is no longer paused.
     */
    public void Play() {
        if (mediaPlayer != null && resetAndPrepare()) {
            IsPausing = false;
            mediaPlayer.start();
            ControlMp4PlayMultipleSpeed(Speed);
        }
    }

    /**
     * After the first call the player is null, so later calls do nothing; the retriever is
     * released only together with a live player.
     */
    public void Release() {
        if (mediaPlayer != null) {
            Stop();
            mediaPlayer.release();
            mediaPlayer = null;
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Continues from the paused position without re-preparing, unlike Play, and applies the stored
     * speed again.
     */
    public void Resume() {
        if (mediaPlayer != null && IsPausing) {
            mediaPlayer.start();
            IsPausing = false;
            ControlMp4PlayMultipleSpeed(Speed);
        }
    }

    /**
     * Negative times are ignored.
     */
    public void SeekFilePos(int PlayTime) {
        if (PlayTime < 0) {
            return;
        }
        if (mediaPlayer != null) {
            if (isCalculateSpeedBySec) {
                // The given time is on the scaled timeline and is turned back into file time, e.g.
                // 10000 ms at speed 2.0 seeks to 20000 ms.
                mediaPlayer.seekTo((int) (PlayTime * Speed));
            } else {
                mediaPlayer.seekTo(PlayTime);
            }
        }
    }

    public void SetCurrentPlayTime(int timeLen) {
        currentPlayTime = timeLen;
    }

    /**
     * stop throws IllegalStateException in states where it is not allowed, such as an unprepared
     * player. The exception is logged and ignored so that Release still goes on.
     */
    public void Stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SurfaceHolder.Callback	surfaceCallback=new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The player draws nothing until it is bound to the new surface.
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            // Outside portrait, the view's width and height are stored swapped.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewWidth = surfaceView.getWidth();
                viewHeight = surfaceView.getHeight();
            } else {
                viewWidth = surfaceView.getHeight();
                viewHeight = surfaceView.getWidth();
            }
            changeVideoSize();
            // Runs only after a destruction with a live player, because the stopped player must be
            // reset and prepared again before it can start.
            if (mediaPlayer != null && surfaceRestorePending) {
                //Surface 准备完成后重新prepare mediaPlayer
                if (resetAndPrepare()) {
                    // A player that was paused before the surface went away stays unstarted (state
                    // 6); otherwise it starts again at the stored speed.
                    if (GetPlayerState() == 0) {
                        mediaPlayer.start();
                        ControlMp4PlayMultipleSpeed(Speed);
                    }
                    // savedPosition is a raw file position, so it is sought directly with no speed
                    // scaling.
                    if (savedPosition >= 0) {
                        mediaPlayer.seekTo(savedPosition);
                    }
                }
                // Cleared even when preparing failed, so a later surface creation will not retry.
                surfaceRestorePending = false;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                //保存当前播放位置
                savedPosition = mediaPlayer.getCurrentPosition();
                //停止mediaPlayer以释放资源
                mediaPlayer.stop();
                // 设置 Pending 状态，等待 Surface 重新创建后恢复
                surfaceRestorePending = true;
            }
        }

    };

    /**
     * 改变视频显示宽度
     */
    public void changeVideoSize() {
        // Zero view sizes would divide by zero in the fit ratio below; a released core has no
        // video.
        if (viewWidth == 0 || viewHeight == 0 || mediaPlayer == null) {
            return;
        }

        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        int windowWidth = 0;
        int windowHeight = 0;
        // Full screen is cleared first, so portrait always leaves it; only the landscape branch
        // adds it back.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Before the video size is known there is nothing to fit, and the view keeps its size.
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            // 根据视频尺寸去计算->视频可以在sufaceView中放大的最大倍数。
            float max = Math.max((float) videoWidth / (float) viewWidth, (float) videoHeight
                    / (float) viewHeight);
            // 视频在surfaceView中显示的宽度和高度
            windowWidth = (int) Math.ceil((float) videoWidth / max);
            windowHeight = (int) Math.ceil((float) videoHeight / max);
        } else {
            if (isFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Landscape fills the whole display instead of fitting the aspect ratio.
            windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
            windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        }
// 设置视频的控件大小
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        layoutParams.width = windowWidth;
        layoutParams.height = windowHeight;
// 重新设置视频大小
        surfaceView.setLayoutParams(layoutParams);
    }

    public Bitmap getBitmap() {
        // A released core has released the retriever too.
        if (mediaPlayer == null) {
            return null;
        }
        // getFrameAtTime takes microseconds of the file's own time, so the raw player position,
        // not the speed-scaled one, is multiplied by 1000 as a long.
        return metadataRetriever.getFrameAtTime(mediaPlayer.getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
    }


    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            int ret = mediaPlayer.getCurrentPosition();
            // Converts file time to the scaled timeline, e.g. 20000 ms at speed 2.0 reports 10000
            // ms.
            return isCalculateSpeedBySec ? (int) (ret / Speed) : ret;
        }
        return 0;
    }


    public int getDuration() {
        if (mediaPlayer != null) {
            int ret = mediaPlayer.getDuration();
            // Uses the same scaling as getCurrentPosition, so a 60000 ms file at speed 2.0 reports
            // 30000 ms.
            return isCalculateSpeedBySec ? (int) (ret / Speed) : ret;
        }
        return 0;
    }

    /**
     * Created with the object and given the file in InitParam; getBitmap reads frames from it.
     */
    public MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

    //初始化MediaPlayer的状态为闲置状态

    {
        // Runs before the constructor body, so a new core always holds a player, and the null
        // checks matter only after Release.
        mediaPlayer = new MediaPlayer();
    }


    /**
     * Returns false only on an IOException from loading or preparing. Because prepare blocks until
     * the file is ready, a true result means the player can start at once. The listeners are set
     * again on every call.
     */
    private boolean resetAndPrepare() {
        //重置MediaPlayer的状态为闲置状态（一般通用于提换不同的媒体文件）
        try {
            mediaPlayer.reset();
            //设置要播放的文件
            mediaPlayer.setDataSource(filePath);
            //设置目录播放准备完成的监听
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }
            });
            //设置播放错误的监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Maps the extra code: -110 becomes -11, -1004 becomes -9, and anything else
                    // becomes 3. Returning false lets MediaPlayer go on to call the completion
                    // listener.
                    if (extra == -110) {
                        errorCode = -11;
                    } else if(extra == -1004){
                        errorCode = -9;
                    }
                    else {
                        errorCode = 3;
                    }
                    return false;
                }
            });
            // Looping is read on each prepare, so a change to isLoop takes effect at the next Play
            // or surface restore.
            mediaPlayer.setLooping(isLoop);
            //设置播放完成的监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            //改变视频的尺寸
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Compares the new video size with the stored view size and refits the view
                    // only when they differ.
                    if (width != viewWidth || height != viewHeight) {
                        changeVideoSize();
                    }
                }
            });
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the file's rate as the base and resets playback to 1.0 through ControlMp4PlaySpeed.
     * It then derives the length in milliseconds as frames over rate, e.g. 750 frames at 25 fps
     * gives 30000; anything below 1000 ms is raised to 1000.
     */
    private void applyFrameRate(TMp4FileInfo tMp4FileInfo, int frameRate) {
        try {
            OriginFrameRate = frameRate;
            ControlMp4PlaySpeed(frameRate); //正常播放
            tMp4FileInfo.totaltime = (int) (tMp4FileInfo.totalframenum * 1.0 / frameRate * 1000);
            if (tMp4FileInfo.totaltime < 1000) {
                tMp4FileInfo.totaltime = 1000;
            }
            tMp4FileInfo.fps = frameRate;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
