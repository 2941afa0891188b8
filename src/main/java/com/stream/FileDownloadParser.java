/*
 * Downloads a media file over HTTP on a background thread, feeds it in chunks to a native stream
 * parser, and queues the frames handed back to video and audio decode threads. Play opens and
 * starts the parser and launches the download thread. Each frame that arrives through
 * decodeFrameSuccess sets state to PLAY, starts any decode thread not yet running and is appended
 * to one of two synchronized lists. Pause and Resume control the parser and stop or restart the
 * download thread, which continues from the shared position with an HTTP Range request. Stop
 * closes the parser under this object's monitor, which the download thread also holds while
 * feeding a chunk.
 */
package com.stream;

import android.util.Log;
import android.widget.ImageView;

import com.Player.Source.FileStartCallback;
import com.video.h264.DLAudioDecodeThread;
import com.video.h264.DLVideoDecodeThread;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FileDownloadParser {

    static {
        // The static block runs once when the class is initialised, so the library is loaded
        // before any native method below can be called.
        System.loadLibrary("NewAllStreamParser");
    }

    // jni
    private native long ParseOpen(String url);
    /**
     * Play calls this with mode 1; a return of 0 is treated as success.
     */
    private native int ParseStart(long pHandle, int iMode);
    private native int ParseInput(long pHandle, byte[] pBuffer, int dwBufLen);
    private native int ParseClose(long pHandle);
    /**
     * Pause passes mode 0 and Resume passes mode 1; each treats 0 as success.
     */
    private native int ParseCtrlMedia(long pHandle, int iMode);



    public final String LOG_TAG = "testDebugUsage";
    public static enum STATE { REFRESH, PLAY, PAUSE, STOP }

    public interface OnGetPlayStateCallBack{
        public void OnGetPlayState(STATE iPlayState);
    }

    /**
     * Fair lock taken only by Pause and by the decode threads' finish listeners; the other writes
     * to state do not take it.
     */
    public ReentrantLock stateLock = new ReentrantLock(true);
    /**
     * Starts as STOP, so the first Play passes its check.
     */
    public STATE state = STATE.STOP;
    public OnGetPlayStateCallBack callback;
    /**
     * Set by ParseOpen and reset to 0 by Stop after ParseClose; a download thread compares its own
     * copy with this to notice a closed or reopened parser.
     */
    public long mediaHandle;
    public List<FileStartCallback> videoFrames;
    public List<FileStartCallback> audioFrames;

    public DLFileThread fileThread;
    public DLVideoDecodeThread videoThread;
    public DLAudioDecodeThread audioThread;
    public String url;
    /**
     * Stays -1 until a download pass reads Content-Length.
     */
    public volatile int fileLength = -1;
    /**
     * Count of bytes already accepted by the parser; it is reset for a fresh start and kept across
     * pause and reconnect.
     */
    public volatile int position;
    public ImageView imageView;
    /**
     * A download thread holds this for a whole pass, so a thread started right after
     * stopFileThread waits until the old one releases it.
     */
    public ReentrantLock fileLock = new ReentrantLock(true);

    /*
        初始化变量
    */
    public void InitParam(String _url, ImageView _imageView){
        // Must run before Play, which clears both lists.
        url = _url;
        imageView = _imageView;
        // The download thread adds, the decode threads take and Play clears, each holding the list.
        videoFrames = Collections.synchronizedList(new ArrayList<>());
        audioFrames = Collections.synchronizedList(new ArrayList<>());
    }

    /*
        设置回调
     */
    public void SetGetPlayStateCallBack(OnGetPlayStateCallBack _callback){
        callback = _callback;
    }

    /*
        获得播放状态
     */
    public STATE GetPlayState() {
        return state;
    }

    /*
        回放
     */
    public void Replay(){
        // Stop brings state back to STOP, which Play needs in order to proceed; if state is
        // already STOP, Stop does nothing.
        Stop();
        Play();
    }

    /*
        播放
     */
    public void Play(){
        if (state == STATE.STOP){
            // The parser is opened without the URL; only the download thread uses url.
            mediaHandle = ParseOpen(null);
            int ret = ParseStart(mediaHandle, 1);

            if(ret == 0){
                // REFRESH lasts until the first frame reaches decodeFrameSuccess, which switches
                // to PLAY.
                state = STATE.REFRESH;
                if(callback != null){
                    callback.OnGetPlayState(state);
                }

                videoFrames.clear(); // 每次点击播放 清空之前的帧
                audioFrames.clear();
                // Decode threads left running from an earlier run are unpaused and reused rather
                // than recreated.
                if (isVideoRunning()){
                    videoThread.isPause = false;
                }
                if (isAudioRunning()){
                    audioThread.isPause = false;
                }
                // Cancelling first makes isFileThreadRunning false, so startFileThread always
                // builds a new thread; startState STOP makes it reset position to 0.
                stopFileThread();
                startFileThread(STATE.STOP);

            }else{
                Log.e(LOG_TAG, "ParseStart error");
                // On failure the handle is closed and state stays STOP.
                ParseClose(mediaHandle);
            }
        }
    }

    /*
        暂停
     */
    public void Pause(){
        // Holding stateLock keeps this from interleaving with a finish listener that sets STOP.
        stateLock.lock();
        if (state == STATE.PLAY){
            int ret = ParseCtrlMedia(mediaHandle, 0);
            if(ret == 0){
                state = STATE.PAUSE;
                if(callback != null){
                    callback.OnGetPlayState(state);
                }

                // 暂停FileStart
                stopFileThread();

                /** 暂停解码线程 **/
                if (isVideoRunning()){
                    // The decode threads stay alive while paused, so Resume only needs to clear
                    // the flag.
                    videoThread.isPause = true;
                }
                if (isAudioRunning()){
                    audioThread.isPause = true;
                }

            }else{
                Log.e(LOG_TAG, "ParsePause error");
            }
        }

        stateLock.unlock();
    }

    /*
        继续
     */
    public void Resume(){
        // Only a paused player resumes; this path does not take stateLock.
        if (state == STATE.PAUSE){
            int ret = ParseCtrlMedia(mediaHandle, 1);
            if(ret == 0){
                // 恢复解码线程
                if (isVideoRunning()){
                    videoThread.isPause=false;
                }
                if (isAudioRunning()){
                    audioThread.isPause=false;
                }

                state = STATE.REFRESH;
                if(callback != null){
                    callback.OnGetPlayState(state);
                }

                // recover fileStart
                stopFileThread();
                // startState PAUSE keeps position, so with position 4096 and fileLength 10000 the
                // new thread requests bytes=4096-10000.
                startFileThread(STATE.PAUSE);

            }else{
                Log.e(LOG_TAG, "ParseCtrlMedia error");
            }
        }
    }

    /*
        停止
     */
    public void Stop(){
        // 判断当前没有停止
        if (state != STATE.STOP){

            // state is set and reported before the threads are stopped.
            state = STATE.STOP;
            if(callback != null){
                callback.OnGetPlayState(state);
            }

            /** 停止下载线程 **/
            stopFileThread();

            /** 停止解码线程 **/
            stopDecodeThreads();
            // stopDecodeThreads has already cleared isRunning, so only the thread is checked.
            if (videoThread != null){
                videoThread.shutDownNow();
            }

            /** 关闭NewAllStreamParser */
            synchronized (this) { // waits for a chunk being fed through ParseInput
                // closeResult starts at -1, so any nonzero value means the parser is still open;
                // decodeFrameFail sets 0 to skip ParseClose here.
                if (fileThread != null && fileThread.closeResult != 0){ // 如果已经关闭了，就不用再关闭了
                    fileThread.closeResult = ParseClose(mediaHandle); // 注意closeResult不是只有1个线程访问
                    // Zeroing the handle makes a download thread that is still reading see handle
                    // != mediaHandle and stop feeding.
                    mediaHandle = 0;
                    if(fileThread.closeResult == 0){
                        Log.d(LOG_TAG, "Stop: ParseClose success");
                    }else{
                        Log.e(LOG_TAG, "Stop: ParseClose error");
                    }
                }
            }
        }
    }

    private boolean isVideoRunning(){
        return videoThread != null && videoThread.isRunning;
    }

    private boolean isAudioRunning(){
        return audioThread != null && audioThread.isRunning;
    }

    /**
     * A cancelled thread counts as stopped even while it finishes its last chunk, so a new one can
     * be created; the new one then waits on fileLock.
     */
    private boolean isFileThreadRunning(){
        return fileThread != null && (!fileThread.cancelled);
    }

    public void startFileThread(STATE startState){
        if (!isFileThreadRunning()){
            // The new thread's handle field copies mediaHandle as it is at this moment.
            fileThread = new DLFileThread(startState);
            fileThread.start();
        }
    }

    public void stopFileThread(){
        if (isFileThreadRunning()){
            fileThread.cancelled = true;
            // The interrupt makes a thread waiting in lockInterruptibly throw and end without
            // reconnecting; a blocking socket read is not ended by it, but the loop checks
            // cancelled after each chunk.
            fileThread.interrupt(); // 防止在wait等待
        }
    }

    public void startDecodeThreads(){
        if (!isVideoRunning()){
            videoThread = new DLVideoDecodeThread(videoFrames, imageView, new DLVideoDecodeThread.OnlyFrameDecodeExitListener() {
                @Override
                public void onFrameLoadFinished() {
                    // STOP is reported only if the audio thread's isRunning is already false, so a
                    // run that has both threads reports STOP once.
                    if (! audioThread.isRunning){ // 仅在audioThread也完成了才更改dl状态为stop，不然会多次回调onFrameLoadFinished
                        stateLock.lock();
                        state = STATE.STOP;
                        if(callback != null){
                            callback.OnGetPlayState(state);
                        }
                        stateLock.unlock();
                    }
                }
            });
            videoThread.start();
        }

        if (!isAudioRunning()){
            audioThread = new DLAudioDecodeThread(audioFrames, new DLAudioDecodeThread.OnlyFrameDecodeExitListener(){
                @Override
                public void onFrameLoadFinished() {
                    if (! videoThread.isRunning){ // 注释同上
                        stateLock.lock();
                        state = STATE.STOP;
                        if(callback != null){
                            callback.OnGetPlayState(state);
                        }
                        stateLock.unlock();
                    }
                }
            });
            audioThread.start();
        }
    }

    public void stopDecodeThreads(){
        if (isVideoRunning()){
            // The flag is cleared before the interrupt, so a thread woken by the interrupt sees it
            // is no longer running.
            videoThread.isRunning = false;
            videoThread.interrupt();
        }
        if (isAudioRunning()){
            audioThread.isRunning = false;
            audioThread.interrupt();
        }
    }

    /**
     * Inner thread sharing url, position, fileLength, fileLock and mediaHandle with the enclosing
     * object.
     */
    public class DLFileThread extends Thread{

        /**
         * Never cleared once set; the thread then stops after the current chunk and does not
         * reconnect.
         */
        public volatile boolean cancelled; // cancelled后不要再开
        /**
         * 0 means the parser is closed, either by Stop or as marked by decodeFrameFail; that ends
         * feeding and blocks reconnects.
         */
        public volatile int closeResult = -1;
        /**
         * The parser this thread feeds; Stop sets mediaHandle to 0 once it has closed it.
         */
        public long handle = mediaHandle;

        /**
         * STOP resets position to 0 at the start of a pass; PAUSE keeps it.
         */
        public STATE startState;
        /**
         * One shared instance, thrown to send bad length checks into the reconnect path.
         */
        public IOException exception = new IOException();

        public DLFileThread(STATE _startState){
            startState = _startState;
        }

        @Override
        public void run() {
            boolean reconnect;
            // Each pass is one download attempt; a reconnect runs the next pass on this thread.
            do {
                // 以下2个变量要在finally中关闭
                InputStream is = null;
                HttpURLConnection conn = null;
                reconnect = false;
                try {
                    // Only one download thread at a time can touch position and feed the parser.
                    fileLock.lockInterruptibly(); // 当前线程已被中断时抛出InterruptedException

                    // Checked after taking the lock, since this thread may have been cancelled or
                    // the parser closed while it waited.
                    if (cancelled || closeResult == 0) // 当前FileThread已被取消或解析器已关闭
                        return;

                    if (startState == STATE.STOP){
                        position = 0;
                    }
                    URL urlhc = new URL(url);
                    // This first connection, with 5 s timeouts, is used only to read the content
                    // length.
                    conn = (HttpURLConnection) urlhc.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);

                    // HttpURLConnection returns -1 when the length is unknown or does not fit in
                    // an int.
                    fileLength = conn.getContentLength();
                    if (fileLength < 0){
                        Log.e(LOG_TAG, "download fileLength error, fileLength: " + fileLength);
                        throw exception;
                    }

                    // The remote file is shorter than what was already fed, so position drops to 0
                    // and the reconnect pass downloads from the start.
                    if(position > fileLength){
                        Log.e(LOG_TAG, "download fileLength error, pos: " + position + ", fileLength: " + fileLength);
                        position = 0;
                        throw exception;
                    }

                    // 已下载完成则不再重复下载
                    if(fileLength == position){
                        // Returning here skips the reconnect, since position already equals
                        // fileLength.
                        Log.e(LOG_TAG, "download had finished");
                        return;
                    }

                    // A second connection carries the actual data, with longer 20 s timeouts.
                    conn.disconnect();
                    conn = (HttpURLConnection) urlhc.openConnection();

                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setReadTimeout(20000); //获取数据的超时时长
                    conn.setConnectTimeout(20000); //连接服务器的超时时长
                    // 设置本次http请求所请求的数据的区间
                    conn.setRequestProperty("Range", "bytes="+position+"-"+fileLength);
                    Log.d(LOG_TAG, position+"--"+fileLength);

                    // Chunks of up to 1024 bytes are each fed separately; numByte may be smaller.
                    byte[] buffer = new byte[1024];
                    int numByte;
                    is = conn.getInputStream();

                    boolean iExit = false;
                    // The loop ends at end of stream, on cancel, or through a break on a parser
                    // problem.
                    while ((!iExit) && ((numByte = is.read(buffer)) > 0)){
                        int ret;
                        // Stop closes the parser under the same lock, so it never frees it while a
                        // chunk is fed, and no chunk is fed to a parser closed or opened anew since.
                        synchronized (FileDownloadParser.this) {
                            if (closeResult == 0 || handle != mediaHandle){
                                Log.e(LOG_TAG, "ParseInput error, closeResult: " + closeResult);
                                break;
                            }
                            ret = ParseInput(mediaHandle, buffer, numByte);
                        }
                        // A parser error ends the pass without setting reconnect, so the thread
                        // exits.
                        if(ret != 0){
                            Log.e(LOG_TAG, "ParseInput error, ret= " + ret);
                            break;
                        }
                        // position advances only after the parser accepts a chunk, so a resume
                        // restarts after the last accepted byte.
                        position += numByte;

                        if (cancelled){
                            Log.e(LOG_TAG, "download thread iExit=true");
                            iExit = true;
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Timeouts, network errors and the two bad length cases above all land here
                    // and ask for a reconnect.
                    reconnect = true;

                } catch (InterruptedException e) {
                    // Interrupted while waiting for fileLock: no reconnect, and the lock is not
                    // held.
                    e.printStackTrace();

                } finally {
                    if(is!=null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if(conn != null){
                        conn.disconnect();
                    }

                    if (position == fileLength){
                        Log.d(LOG_TAG, "download finish");
                    }

                    // IO异常时，未下载完且未关闭、未取消则重新连接
                    reconnect = reconnect && position != fileLength && closeResult != 0 && !cancelled;
                    if(reconnect){
                        // The callback is not notified of this REFRESH.
                        state = STATE.REFRESH;
                        // The next pass starts with startState PAUSE, so position is kept and the
                        // Range request resumes after the last byte fed.
                        startState = STATE.PAUSE;
                    }

                    Log.d(LOG_TAG, "download thread exit");
                    // lockInterruptibly may have thrown before the lock was taken, and unlocking a
                    // lock not held would throw.
                    if (fileLock.isHeldByCurrentThread()){
                        fileLock.unlock(); // 如果当前线程没有持有此锁则抛出IllegalMonitorStateException异常
                    }

                }
            } while (reconnect);
        }
    }

    /* FileStart回调的接口实现 */
    public void decodeFrameFail(int in_dwReasonCode){
        Log.e(LOG_TAG, "decodeFrameFail invoke: errCode= " + in_dwReasonCode);
        // Only reason code 255 is acted on; any other code is just logged.
        if(in_dwReasonCode == 255){

            // 关闭下载
            if (isFileThreadRunning()){
                // Setting 0 also makes the download thread break at its next chunk and stops any
                // reconnect.
                fileThread.closeResult = 0; // 标记为已关闭，Stop时不再调用ParseClose
            }
            stopFileThread();

            // 继续渲染帧，直到队列为空
            if (isVideoRunning()){
                videoThread.onlyFramesDecodeExit = true;
                // Clearing isPause lets a paused decode thread drain its queue as well.
                videoThread.isPause = false;
            }
            if (isAudioRunning()){
                audioThread.onlyFramesDecodeExit = true;
                audioThread.isPause = false;
            }

        }
    }

    public void decodeFrameSuccess(int in_iMediaType, int in_dwBufLen, byte[] in_pBuffer,
                                   int iVideoCodecId, int iAudioSampleRate, int iAudioChNum){
        // Each frame sets PLAY and fires the callback again, which also turns a REFRESH after
        // Resume or a reconnect back into PLAY.
        state = STATE.PLAY;
        if(callback != null){
            callback.OnGetPlayState(state);
        }

        // Threads already running are reused, so after the first frame this only checks their
        // flags.
        startDecodeThreads();

        FileStartCallback frame = new FileStartCallback();
        frame.in_iMediaType = in_iMediaType;
        frame.in_dwBufLen = in_dwBufLen;
        // The frame holds the given array as is, so the caller must not reuse it.
        frame.in_pBuffer = in_pBuffer;

        // Media type 0 goes to the video list and every other type goes to the audio list.
        if (in_iMediaType == 0){
            frame.iVideoCodecId = iVideoCodecId;
            videoFrames.add(frame);
        }else{
            // The codec id parameter is shared, so for audio its value is stored as the audio
            // codec id.
            frame.iAudioCodecId = iVideoCodecId;
            frame.iAudioSampleRate = iAudioSampleRate;
            frame.iAudioChNum = iAudioChNum;
            audioFrames.add(frame);
        }
    }
}
