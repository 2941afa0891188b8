/*
 * Checks PlayerLocalFileCore's MP4 info, playback control, surface handling and snapshots, plus
 * Mp4StreamParser on hand-built files, under Robolectric. Helpers assemble MP4 boxes byte by byte.
 * setUp writes a file with an audio track before a video track, registers it with
 * ShadowMediaPlayer as 30000 ms long and binds a new core to a laid-out SurfaceView. Each test
 * then drives the core and asserts states, times and sizes.
 */
package com.Player.Core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.Player.Source.TMp4FileInfo;
import com.stream.Mp4StreamParser;
import java.io.*;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerLocalFileCoreTest {
    /**
     * An ftyp box holding the major brand, minor version 0 and one compatible brand.
     */
    static final byte[] FTYP = box("ftyp", "isom", 0, "isom");
    String path;
    SurfaceView sv;
    PlayerLocalFileCore core;

    /**
     * Writes each part big-endian: byte arrays as they are, Long as 8 bytes, String as one byte
     * per char and anything else as an int. A part of any other type throws ClassCastException.
     */
    static byte[] raw(Object... ps) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        try {
            for (Object p : ps) {
                if (p instanceof byte[]) d.write((byte[]) p);
                else if (p instanceof Long) d.writeLong((Long) p);
                else if (p instanceof String) d.writeBytes((String) p);
                else d.writeInt((Integer) p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }

    /**
     * Prefixes the payload with its total size (payload plus 8) and its type, so an empty box is 8
     * bytes.
     */
    static byte[] box(String type, Object... ps) {
        byte[] b = raw(ps);
        return raw(b.length + 8, type, b);
    }

    /**
     * Builds trak, then mdia holding mdhd, hdlr and minf, then stbl holding stsz. In the version 1
     * mdhd, 1<<24 puts version 1 in the first byte with zero flags, followed by two 64-bit times,
     * the timescale and a 64-bit duration.
     */
    static byte[] trak(String handler, boolean v1, int scale, long dur, int samples) {
        byte[] mdhd = v1 ? box("mdhd", 1 << 24, 0L, 0L, scale, dur, 0) : box("mdhd", 0, 0, 0, scale, (int) dur, 0);
        return box("trak", box("mdia", mdhd, box("hdlr", 0, 0, handler, 0, 0, 0, 0),
                box("minf", box("stbl", box("stsz", 0, 0, samples)))));
    }

    /**
     * The temp file is deleted when the JVM exits; its path is returned.
     */
    static String write(byte[] data) throws IOException {
        File f = File.createTempFile("mp4", null);
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    @Before
    public void setUp() throws IOException {
        // The sound track comes first, so the parser must pass over it. The video track has 250
        // samples over 10000 units at 1000 per second, which is 25 fps.
        path = write(raw(FTYP, box("moov", trak("soun", false, 8000, 80000, 99), trak("vide", false, 1000, 10000, 250))));
        // MediaInfo(30000, 0) sets a duration of 30000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        sv = new SurfaceView(a);
        a.setContentView(sv);
        // A width of 400 lets the size check compute the fitted height.
        sv.layout(0, 0, 400, 800);
        core = new PlayerLocalFileCore(a);
        core.InitParam(path, sv);
    }

    /**
     * Idles the main looper so any work the seek posts to the main thread runs before the asserts.
     */
    void seek(int ms) {
        core.SeekFilePos(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the registered SurfaceHolder callbacks directly to act as if the surface were created
     * or destroyed.
     */
    void surface(boolean created) {
        SurfaceHolder h = sv.getHolder();
        for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
            if (created) c.surfaceCreated(h);
            else c.surfaceDestroyed(h);
        }
    }

    /**
     * Joins fps, frame count and total time with spaces so each result fits one assertion.
     */
    static String str(TMp4FileInfo i) {
        return i.fps + " " + i.totalframenum + " " + i.totaltime;
    }

    @Test
    public void fileInfo() throws IOException {
        // Expects 25 fps, 250 frames and 10000 ms, with OriginFrameRate taken from that fps.
        assertEquals("25 250 10000", str(core.GetMp4FileInfo(path)));
        assertEquals(25, core.OriginFrameRate);
        // An empty path gives null from the core, while the parser gives zeros.
        assertNull(core.GetMp4FileInfo(""));
        // A file with no readable boxes still gets a total time of 1000 from the core.
        assertEquals("0 0 1000", str(core.GetMp4FileInfo(write("not an mp4".getBytes()))));
    }

    @Test
    public void parserReadsBoxVariantsAndGivesZerosOtherwise() throws IOException {
        Mp4StreamParser p = new Mp4StreamParser();
        // A 64-bit-size mdat: size field 1, its type, the large size 24 (16 header bytes plus 8
        // payload bytes) and the payload. The parser must use the large size to reach moov.
        byte[] mdat64 = raw(1, "mdat", 24L, 0L);
        // 300 samples × 90000 / 900000 gives 30 fps. totaltime stays 0 from the parser alone.
        assertEquals("30 300 0", str(p.GetMp4FileInfo(write(raw(FTYP, mdat64, box("moov", trak("vide", true, 90000, 900000L, 300)))))));
        // A file with only an audio track gives zeros.
        assertEquals("0 0 0", str(p.GetMp4FileInfo(write(raw(FTYP, box("moov", trak("soun", false, 8000, 80000, 99)))))));
        // A missing file takes the IOException path and gives zeros.
        assertEquals("0 0 0", str(p.GetMp4FileInfo(path + ".missing")));
    }

    @Test
    public void playbackControl() {
        core.Play();
        // The asserts expect state 1 after Play and 6 after Pause.
        assertEquals(1, core.GetPlayerState());
        core.Pause();
        assertEquals(6, core.GetPlayerState());
        // Nothing has played yet, so the play time reads 00:00:00.
        assertEquals("00:00:00", core.GetCurrentPlayTime());
        core.Resume();
        assertEquals(1, core.GetPlayerState());
        core.Pause();
        // Play while paused returns to state 1.
        core.Play();
        assertEquals(1, core.GetPlayerState());
        core.Speed = 2;
        // At Speed 2, a seek to 10000 puts the player at 20000 raw ms. Position and duration are
        // reported divided by the speed (10000, and 30000 / 2 = 15000), while the play time shows
        // file time.
        seek(10000);
        assertEquals(20000, shadowOf(core.mediaPlayer).getCurrentPositionRaw());
        assertEquals(10000, core.getCurrentPosition());
        assertEquals(15000, core.getDuration());
        assertEquals("00:00:20", core.GetCurrentPlayTime());
        core.Stop();
        assertEquals(0, core.GetPlayerState());
        // After Release, the following calls have no effect, and the asserted sum of state,
        // duration and position is 0.
        core.Release();
        assertEquals(0, core.GetPlayerState());
        core.Play();
        core.Resume();
        core.SeekFilePos(1);
        assertEquals(0, core.GetPlayerState() + core.getDuration() + core.getCurrentPosition());
    }

    @Test
    public void surfaceSizesStopsAndRestores() {
        // Sets the shadow's private video size fields to 1920x1080, since no real decoder runs
        // here.
        ReflectionHelpers.setField(shadowOf(core.mediaPlayer), "videoWidth", 1920);
        ReflectionHelpers.setField(shadowOf(core.mediaPlayer), "videoHeight", 1080);
        surface(true);
        // Fitted to the 400-wide view keeping the aspect ratio: 400 × 1080 / 1920 = 225.
        assertEquals("400x225", sv.getLayoutParams().width + "x" + sv.getLayoutParams().height);
        core.Play();
        seek(5000);
        // Destroying the surface stops playback.
        surface(false);
        assertEquals(0, core.GetPlayerState());
        // Recreating the surface restarts playback at the 5000 ms reached before the stop.
        surface(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, core.GetPlayerState());
        assertEquals(5000, core.getCurrentPosition());
        core.Release();
        // After Release, a new surface starts nothing and getBitmap gives null.
        surface(true);
        assertNull(core.getBitmap());
    }

    @Test
    public void playOfAFileThePlayerCantOpenDoesNotStart() {
        // With ASSERT, any MediaPlayer call in a wrong state fails the test, so Play must not go
        // on after the data source fails.
        shadowOf(core.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // setDataSource throws IOException for this path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("gone"));
        core.Play();
        assertEquals(0, core.GetPlayerState());
    }

    @Test
    public void snapshotAtTheFileTimeOfTheCurrentPosition() {
        Bitmap frame = Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888);
        // A 6000000 ms duration leaves room for the seek to 2500000 at Speed 2.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(6_000_000, 0));
        // The frame sits at 5000000000 µs, which is 5000000 ms, the file time of position 2500000
        // at Speed 2. getBitmap must therefore ask for the scaled position in microseconds.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 5_000_000_000L, frame);
        core.Play();
        core.Speed = 2;
        seek(2_500_000);
        assertEquals(Color.RED, core.getBitmap().getPixel(0, 0));
    }

    @Test
    public void speedFromFrameRate() {
        // Reading the info first gives the core the 25 fps original rate.
        core.GetMp4FileInfo(path);
        core.Play();
        // Asking for 50 fps against 25 returns 0 and sets Speed to 2.
        assertEquals(0, core.ControlMp4PlaySpeed(50));
        assertEquals(2f, core.Speed, 0);
    }
}
