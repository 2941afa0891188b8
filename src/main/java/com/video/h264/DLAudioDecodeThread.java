/*
 * Provides the audio side of the shared decode loop. open builds the AudioTrack and MediaFormat
 * from the first frame, output writes each decoded PCM buffer to the track, and close releases the
 * codec through the base class and then the track. The listener runs once the list is empty after
 * onlyFramesDecodeExit is set.
 */
package com.video.h264;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import com.Player.Source.FileStartCallback;

import java.util.List;

/**
 * Decodes the audio frames of a downloaded recording ("audio/g711-alaw" for codec id 0,
 * "audio/g711-mlaw" 1, "audio/mp4a-latm" 2) and plays the PCM on an AudioTrack opened at the
 * first frame's sample rate and channels.
 */
public class DLAudioDecodeThread extends DLDecodeThread {

    public interface OnlyFrameDecodeExitListener {
        void onFrameLoadFinished();
    }

    /**
     * Indexed by iAudioCodecId, so the order must match the codec ids.
     */
    private static final String[] MIMES = {"audio/g711-alaw", "audio/g711-mlaw", "audio/mp4a-latm"};

    private AudioTrack audioTrack;

    public DLAudioDecodeThread(List<FileStartCallback> frames, OnlyFrameDecodeExitListener listener) {
        super(frames, listener::onFrameLoadFinished);
    }

    @Override
    MediaFormat open(FileStartCallback frame) {
        // Any channel count other than 2 plays as mono, while the MediaFormat still gets the raw
        // count.
        int channels = frame.iAudioChNum == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int encoding = AudioFormat.ENCODING_PCM_16BIT;
        // The buffer is the platform minimum for this rate and layout. In MODE_STREAM the track
        // starts playing as soon as data is written.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frame.iAudioSampleRate, channels, encoding,
                AudioTrack.getMinBufferSize(frame.iAudioSampleRate, channels, encoding), AudioTrack.MODE_STREAM);
        audioTrack.play();
        return MediaFormat.createAudioFormat(MIMES[frame.iAudioCodecId], frame.iAudioSampleRate, frame.iAudioChNum);
    }

    @Override
    void output(byte[] data) {
        // This write blocks until the track has room, so the decode thread is paced by playback.
        audioTrack.write(data, 0, data.length);
    }

    @Override
    void close() {
        // The codec is released first and then the track, after the loop has exited.
        super.close();
        if (audioTrack != null) {
            audioTrack.release();
        }
    }
}
