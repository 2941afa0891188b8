/*
 * Checks the YUV 4:2:0 to RGB565 path. The LysH264Decode converter is run on a 4x4 frame of four
 * coloured blocks. The Yuv2RGBThreads pool is shown to hand back converted frames from earlier
 * calls. DisplayHandler must copy RGB565 bytes into a bitmap shown in an ImageView and report the
 * first frame, size changes and recorded bitmaps.
 */
package com.video.h264;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.Player.Core.PlayerCore;
import com.stream.FrameFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameDisplayTest {
    static final int[] RGB = {Color.RED, Color.GREEN, Color.BLUE, Color.WHITE};
    /**
     * YUV[i] is the Y, U, V triple for RGB[i], used for one 2x2 block of the frame.
     */
    static final int[][] YUV = {{81, 90, 240}, {145, 54, 34}, {41, 240, 110}, {235, 128, 128}};

    /** 4x4 frame: red, green, blue, white 2x2 blocks (top left, top right, bottom left, bottom right). */
    static byte[] quads() {
        byte[] f = new byte[24];
        // Pixel i is at row i/4, column i%4, and i/8*2+i%4/2 picks its block: pixel 5 (row 1,
        // column 1) gets block 0 and pixel 10 (row 2, column 2) gets block 3.
        for (int i = 0; i < 16; i++) f[i] = (byte) YUV[i / 8 * 2 + i % 4 / 2][0];
        for (int q = 0; q < 4; q++) {
            // The U plane starts after the 16 Y bytes and the V plane 4 bytes later, one chroma
            // sample per 2x2 block.
            f[16 + q] = (byte) YUV[q][1];
            f[20 + q] = (byte) YUV[q][2];
        }
        return f;
    }

    static byte[] rgb565() {
        byte[] rgb = new byte[32];
        // RGB565 takes 2 bytes per pixel, so 16 pixels need 32 bytes; the converter must return 0.
        assertEquals(0, LysH264Decode.yuv420PDecodeToRGB565(quads(), rgb, 4, 4));
        return rgb;
    }

    static void assertQuads(Bitmap bm) {
        assertEquals(4, bm.getWidth());
        assertEquals(4, bm.getHeight());
        for (int i = 0; i < 16; i++) {
            int got = bm.getPixel(i % 4, i / 4), want = RGB[i / 8 * 2 + i % 4 / 2];
            // Blue, green and red are each compared within 8 levels, since RGB565 keeps only 5 or
            // 6 bits per channel.
            for (int s = 0; s < 24; s += 8)
                assertEquals("pixel " + i, want >> s & 0xff, got >> s & 0xff, 8);
        }
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void convertsYuv420pToRgb565() {
        Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(rgb565()));
        assertQuads(bm);
    }

    static void idle(Yuv2RGBThreads p) throws InterruptedException {
        // Waits up to 10 seconds until every worker has no input and is not decoding, and fails if
        // the pool stays busy.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(2))
            if (Arrays.stream(p.decodeThreads).allMatch(w -> w == null || w.inputData == null && !w.isDecoding)) return;
        fail("busy");
    }

    @Test
    public void workerPoolConvertsThenStops() throws Exception {
        byte[] f = quads();
        Yuv2RGBThreads pool = null;
        // The loop runs once waiting for the pool to go idle before each call and once calling as
        // fast as it can. Either way, three converted frames must come back equal to the
        // single-thread result.
        for (boolean paced : new boolean[] {true, false}) {
            pool = new Yuv2RGBThreads(2);
            // The first call gives null, since results only come back for frames queued earlier.
            assertNull(pool.decode(f, 4, 4));
            long end = System.currentTimeMillis() + 10000;
            for (int got = 0; got < 3; assertTrue(System.currentTimeMillis() < end)) {
                if (paced) idle(pool);
                byte[] out = pool.decode(f, 4, 4);
                if (out != null) {
                    // Only the first 32 bytes are compared, as the output buffer may be longer
                    // than one 4x4 frame.
                    assertArrayEquals(rgb565(), Arrays.copyOf(out, 32));
                    got++;
                }
            }
        }
        // Workers are cloned before stopDecode so each can be joined afterwards; once stopped,
        // decode gives null.
        Thread[] workers = pool.decodeThreads.clone();
        pool.stopDecode();
        for (Thread w : workers)
            if (w != null) {
                w.join(10000);
                assertFalse(w.isAlive());
            }
        assertNull(pool.decode(f, 4, 4));
        // Asking for 9 workers gives an array of 4.
        assertEquals(4, new Yuv2RGBThreads(9).decodeThreads.length);
    }

    @Test
    public void oneWorkerConvertsEachQueuedFrameAtItsOwnSize() throws Exception {
        Yuv2RGBThreads pool = new Yuv2RGBThreads(1);
        byte[] big = FrameFile.solidYuv(16, 16, 81, 90, 240), want = new byte[512], out;
        LysH264Decode.yuv420PDecodeToRGB565(big, want, 16, 16);
        assertNull(pool.decode(quads(), 4, 4));
        idle(pool);
        // A 4x4 frame is queued before this 16x16 one. The output that finally comes back must
        // match a direct 512-byte 16x16 conversion, so each frame is converted at its own size.
        pool.decode(big, 16, 16);
        idle(pool);
        while ((out = pool.decode(big, 16, 16)) == null) idle(pool);
        assertArrayEquals(want, Arrays.copyOf(out, 512));
        pool.stopDecode();
    }

    @Test
    public void displaysFrames() {
        PlayerCore core = new PlayerCore();
        List<Object> calls = new ArrayList<>();
        // The listener stores the bitmap only when its flag is true and null otherwise, so calls
        // shows how each frame was passed on.
        core.setRecodeVideoListener = (rec, bm) -> calls.add(rec ? bm : null);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        DisplayHandler h = new DisplayHandler(core, view);
        h.setOnFrameChangeListener(new OnFrameChangeListener() {
            public void onFirstFrameArrived() { calls.add("first"); }
            public void onFrameSizeChanged(int w, int ht) { calls.add(w + "x" + ht); }
        });
        // The handler reads RGB565 bytes from pRGBBuffer; 64 bytes leave room beyond the 32 of one
        // 4x4 frame.
        h.pRGBBuffer = ByteBuffer.allocate(64).put(rgb565());
        // arg1 and arg2 carry width and height. Only the message with Boolean.TRUE reaches the
        // recording listener, and the plain one after it adds nothing to calls, since the size has
        // not changed.
        h.handleMessage(h.obtainMessage(1, 4, 4, Boolean.TRUE));
        h.handleMessage(h.obtainMessage(1, 4, 4));
        Bitmap bm = shown(view);
        assertQuads(bm);
        assertEquals(Arrays.asList("first", "4x4", bm), calls);
        // A new height is reported again through onFrameSizeChanged.
        h.handleMessage(h.obtainMessage(1, 4, 2));
        assertEquals("4x2", calls.get(3));
        core.bCleanLastView = false;
        // Message 0 clears the view only when bCleanLastView is set.
        h.handleMessage(h.obtainMessage(0));
        assertNotNull(shown(view));
        core.bCleanLastView = true;
        h.handleMessage(h.obtainMessage(0));
        assertNull(shown(view));
        // A width of 0 and one of 5000 are both ignored, leaving the view empty.
        h.handleMessage(h.obtainMessage(1, 0, 4));
        h.handleMessage(h.obtainMessage(1, 5000, 4));
        assertNull(shown(view));
        // After core.Stop a frame is neither shown nor reported, so calls keeps its 4 entries.
        core.Stop();
        h.handleMessage(h.obtainMessage(1, 4, 4));
        assertNull(shown(view));
        assertEquals(4, calls.size());
        for (int mode = 0; mode < 2; mode++) {
            core.DisplayMode = mode;
            DisplayHandler d = new DisplayHandler(core, null);
            // A 242-line frame gives a 240-line bitmap in DisplayMode 0 and keeps all 242 lines in
            // mode 1.
            d.handleMessage(d.obtainMessage(1, 352, 242));
            assertEquals(352, d.bm.getWidth());
            assertEquals(mode == 1 ? 242 : 240, d.bm.getHeight());
        }
    }
}
