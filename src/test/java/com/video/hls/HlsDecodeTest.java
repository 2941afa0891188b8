package com.video.hls;

import static org.junit.Assert.*;

import com.Player.Core.PlayerCore;
import com.Player.Source.HlsMediaInfo;
import com.Player.Source.TSourceFrame;
import com.stream.FrameFile;
import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HlsDecodeTest {
    /**
     * N video frames 40 ms apart, each followed by an audio frame 20 ms later.
     */
    static final int N = 60;
    final PlayerCore core = new PlayerCore();

    @After
    public void stop() {
        core.Stop();
    }

    HlsDecode open(String prefix, int videoCodec, int audioCodec) throws Exception {
        FrameFile ff = new FrameFile();
        for (int i = 0; i < N; i++) {
            ff.add(0, videoCodec, 0, 0, i * 40, new byte[4]).add(1, audioCodec, 8000, 1, i * 40 + 20, new byte[2]);
        }
        File f = File.createTempFile("hls", ".frames");
        f.deleteOnExit();
        return HlsDecode.Initiaze(core, prefix + ff.end().write(f).getPath());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(2);
        }
    }

    static TSourceFrame next(Supplier<TSourceFrame> getter) throws InterruptedException {
        TSourceFrame[] f = {null};
        await(() -> (f[0] = getter.get()) != null);
        return f[0];
    }

    @Test
    public void opensTheFileAndGivesItsMediaInfo() throws Exception {
        HlsDecode d = open("file://", 1, 2);
        HlsMediaInfo m = d.GetMediaInfo();
        assertNotEquals(0, d.GetHandle());
        // The frame rate of 25 matches the 40 ms spacing of the video pts; the codec ids and 8000
        // Hz come from the records.
        assertArrayEquals(new int[] {1, 25, 2, 8000},
                new int[] {m.iVideoCodecId, m.iVideoFrameRate, m.iAudioCodecId, m.iAudioSampleRate});
    }

    // The queues are filled before they are taken from.
    @Test
    public void readsTheFramesInOrderThenTheEnd() throws Exception {
        // Audio EncodeType expected for audio codec ids 1 to 4, in that order.
        int[] audioTypes = {0x11, 0x0F, 0xB, 0xA};
        for (int c = 1; c <= 4; c++) {
            // The video codec is c%2, alternating 1, 0, 1, 0; its EncodeType must be 0 for codec 1
            // and 1 for codec 0.
            HlsDecode d = open("", c % 2, c);
            core.IsPausing = true;
            assertNull(d.GetNextVideoFrame());
            core.IsPausing = false;
            // More than N audio entries means all N frames plus the end entry are queued, so the
            // reads below never find an empty queue.
            await(() -> d.audioFrames.size() > N);
            for (int i = 0; i < N; i++) {
                TSourceFrame v = d.GetNextVideoFrame(), a = d.GetNextAudioFrame();
                // GetiPTS must equal the pts of the video frame just taken.
                assertArrayEquals(new int[] {i * 40, i * 40, c % 2 == 1 ? 0 : 1, i * 40 + 20, audioTypes[c - 1], 8000},
                        new int[] {v.iPTS, d.GetiPTS(), v.EncodeType, a.iPTS, a.EncodeType, a.iAudioSampleRate});
            }
            assertNull(d.GetNextVideoFrame());
            TSourceFrame end = d.GetNextAudioFrame();
            // Once the frames run out, the video getter gives null while the audio queue yields an
            // end entry with flag 2 and status 65535.
            assertEquals(2, end.iFrameFlag);
            assertEquals(65535, end.iStatue);
        }
    }

    @Test
    public void seekStartsAtTheFirstFrameFromTheTarget() throws Exception {
        HlsDecode d = open("", 0, 1);
        d.GetNextVideoFrame();
        await(() -> d.audioFrames.size() > N);
        core.IsPausing = true;
        core.isHaveVideodata = true;
        // Seeking to 2 lands on pts 2000, so the target is in seconds. The queues are emptied and
        // isHaveVideodata cleared, and nothing comes out while pausing.
        d.Seek(2);
        assertNull(d.GetNextVideoFrame());
        assertNull(d.GetNextAudioFrame());
        assertFalse(core.isHaveVideodata);
        assertEquals(2000, d.GetiPTS());
        core.IsPausing = false;
        // The first frames after the seek are the video frame at 2000 ms and the audio frame at
        // 2020 ms.
        assertEquals(2000, next(d::GetNextVideoFrame).iPTS);
        assertEquals(2020, next(d::GetNextAudioFrame).iPTS);
    }

    // The stand-in's log goes to the native stderr, which Java can't capture: it is only seen not to fail.
    @Test
    public void stopEndsTheDecodeThreadAndReleasesTheHandle() throws Exception {
        HlsDecode d = open("", 0, 1);
        // Logging is on only around one frame read and turned off in finally, so a failed read
        // does not leave it on.
        d.setOpenLog(true);
        try {
            next(d::GetNextVideoFrame);
        } finally {
            d.setOpenLog(false);
        }
        core.Stop();
        d.decodeThread.join(15000);
        // After Stop the decode thread must end and the handle must go back to 0.
        assertEquals(0, d.GetHandle());
    }
}
