/*
 * Plays a small recording through FileDownloadParser from a raw-socket HTTP server on the loopback
 * address. Robolectric codecs copy input to output, and an audio listener captures the PCM
 * written. The recording holds three video and three audio frames, and the last picture has its
 * own colour, so the ImageView shows whether the final frame was drawn. The server records each
 * Range start and can cut the first download short, hold the connection until the hold latch
 * opens, or answer probes without a length. Tests use this to drive pause, resume, stop, replay,
 * reconnect and retry, then check states, frame types and PCM with playsToEnd.
 */
package com.stream;

import static com.stream.FileDownloadParser.STATE.PAUSE;
import static com.stream.FileDownloadParser.STATE.PLAY;
import static com.stream.FileDownloadParser.STATE.REFRESH;
import static com.stream.FileDownloadParser.STATE.STOP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.stream.FileDownloadParser.STATE;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodec.CodecConfig;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadParserTest {
    /**
     * W and H are the picture size. CUT lies inside the file: each 352x288 picture alone takes
     * 152064 bytes, so 200000 falls within the second video record.
     */
    static final int W = 352, H = 288, CUT = 200000;
    /**
     * These lists are written from parser, server and callback threads and read on the test
     * thread, hence copy-on-write lists.
     */
    final List<STATE> states = new CopyOnWriteArrayList<>();
    final List<Integer> types = new CopyOnWriteArrayList<>(), ranges = new CopyOnWriteArrayList<>();
    /**
     * pcm collects what reaches the audio track and audio what was put in the file, so playsToEnd
     * can compare them byte for byte.
     */
    final ByteArrayOutputStream pcm = new ByteArrayOutputStream(), audio = new ByteArrayOutputStream();
    /**
     * Opened once, by a test or by tearDown; until then a cut download keeps its socket open and,
     * with holdInFeed set, the feed callback blocks.
     */
    final CountDownLatch hold = new CountDownLatch(1);
    /**
     * cut is the length to send for the next request from offset 0, and noLength the number of
     * length-less probes left. depth is the deepest nesting of DLFileThread.run seen during a
     * probe. All three are shared with server threads.
     */
    volatile int cut, noLength, depth;
    volatile boolean holdInFeed;
    byte[] file;
    ServerSocket server;
    ImageView view;
    FileDownloadParser parser;

    @Before
    public void setUp() throws IOException {
        // Buffers of W*H*2 bytes hold one 4:2:0 picture of W*H*3/2 bytes, and the lambda copies
        // input to output, so decoded frames equal the file's payloads; each 4000-byte audio
        // payload fits the 4096-byte audio buffers.
        ShadowMediaCodec.addDecoder("video/avc", new CodecConfig(W * H * 2, W * H * 2, (in, out) -> out.put(in)));
        ShadowMediaCodec.addDecoder("audio/g711-alaw", new CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.writeBytes(data));
        FrameFile frames = new FrameFile();
        for (int i = 0; i < 3; i++) {
            byte[] a = new byte[4000];
            Arrays.fill(a, (byte) i);
            audio.writeBytes(a);
            // Frames 0 and 1 share one colour, and frame 2 uses the colour that playsToEnd expects
            // to find as red at the centre of the view.
            byte[] yuv = i < 2 ? FrameFile.solidYuv(W, H, 16, 128, 128) : FrameFile.solidYuv(W, H, 81, 90, 240);
            // Each pair is a video record of type 0 and an audio record of type 1 at 8000 Hz with
            // one channel, with pts 0, 40 and 80 ms; end() then adds the type-255 terminator
            // record.
            frames.add(0, 0, 0, 0, i * 40, yuv).add(1, 0, 8000, 1, i * 40, a);
        }
        file = frames.end().bytes();
        // Port 0 picks a free port; the accept loop ends when tearDown closes the socket and
        // accept throws.
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(view = new ImageView(activity));
        // The subclass records each frame type. With holdInFeed set, it keeps the feeding thread
        // inside the callback until hold opens, so a test can stop the parser in the middle of a
        // chunk.
        parser = new FileDownloadParser() {
            @Override
            public void decodeFrameSuccess(int type, int len, byte[] data, int codec, int rate, int channels) {
                types.add(type);
                super.decodeFrameSuccess(type, len, data, codec, rate, channels);
                while (holdInFeed && hold.getCount() > 0) {
                    try {
                        hold.await();
                    } catch (InterruptedException stopping) {
                    }
                }
            }
        };
        parser.InitParam("http://127.0.0.1:" + server.getLocalPort() + "/rec", view);
        parser.SetGetPlayStateCallBack(states::add);
    }

    @After
    public void tearDown() throws IOException {
        // The latch is opened before Stop so that a server thread or the feed callback waiting on
        // it returns and Stop is not kept waiting.
        hold.countDown();
        parser.Stop();
        server.close();
    }

    /** Serves file honouring Range; the first noLength probes get no length, and the first data request from 0 only cut bytes, then a reset once hold opens. */
    void serve(Socket s) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            int from = -1;
            // Headers are read up to the blank line. The Range start is the text between "bytes="
            // and "-", so "Range: bytes=200000-" gives 200000.
            for (String l; !(l = in.readLine()).isEmpty(); ) {
                if (l.startsWith("Range: bytes=")) from = Integer.parseInt(l.substring(13, l.indexOf('-')));
            }
            // Only requests with a Range header are recorded, so ranges lists the offsets the
            // parser asked to download from.
            if (from >= 0) ranges.add(from);
            // A request without Range counts as a probe; while noLength is positive it gets a 200
            // with no Content-Length and no body.
            if (from < 0 && noLength > 0) {
                noLength--;
                int d = 0;
                // Counts DLFileThread.run frames on the parser's download thread during the probe;
                // more than one would mean a retry called run again from inside itself.
                for (StackTraceElement e : parser.fileThread.getStackTrace())
                    if (e.getMethodName().equals("run") && e.getClassName().endsWith("DLFileThread")) d++;
                depth = Math.max(depth, d);
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes());
                return;
            }
            // For a ranged request from 0 with cut set, k is cut, so only cut bytes are sent
            // although Content-Length still announces n. Otherwise all n bytes from start go out;
            // with cut 200000, the first download stops at byte 200000.
            int start = Math.max(from, 0), n = file.length - start, k = from == 0 && cut > 0 ? cut : n;
            // A request from 0 clears cut, so only the first such download is cut and a replay
            // gets the whole file.
            cut = from == 0 ? 0 : cut;
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + (from < 0 ? "200 OK" : "206 Partial Content") + "\r\nContent-Length: " + n
                    + "\r\nConnection: close\r\n\r\n").getBytes());
            out.write(file, start, k);
            out.flush();
            // After a short send the socket stays open until hold opens; a zero linger then makes
            // the close a connection reset, which the parser sees as a broken download.
            if (k < n) {
                hold.await();
                s.setSoLinger(true, 0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Polls done every 10 ms for up to 20 seconds, idling the main looper each time so posted
     * drawing and state callbacks run; one more idle after success flushes anything posted
     * meanwhile.
     */
    void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for STOP, then checks the states seen and that every frame came once and the last picture shows. */
    void playsToEnd(STATE... expected) {
        await(() -> !states.isEmpty() && states.get(states.size() - 1) == STOP);
        List<STATE> seen = new ArrayList<>();
        // Consecutive repeats are collapsed, so the check compares state transitions only.
        for (STATE s : states) if (seen.isEmpty() || seen.get(seen.size() - 1) != s) seen.add(s);
        assertEquals(Arrays.asList(expected), seen);
        // Types alternate video 0 and audio 1 three times; a frame fed twice after a resume or
        // reconnect would lengthen this list.
        assertEquals(Arrays.asList(0, 1, 0, 1, 0, 1), types);
        assertArrayEquals(audio.toByteArray(), pcm.toByteArray());
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(W / 2, H / 2));
    }

    @Test
    public void playsToTheEndAndStopsByItself() {
        parser.Play();
        playsToEnd(REFRESH, PLAY, STOP);
        assertEquals(Arrays.asList(0), ranges);
    }

    @Test
    public void pauseStopsDownloadAndResumeContinuesFromPositionFed() throws InterruptedException {
        cut = CUT;
        parser.Play();
        // position reaching CUT means every byte of the cut download has been fed.
        await(() -> parser.position == CUT);
        parser.Pause();
        assertEquals(PAUSE, parser.GetPlayState());
        hold.countDown();
        // With hold open the server resets the connection, and after Pause the download thread
        // must end rather than reconnect.
        parser.fileThread.join(20000);
        assertFalse(parser.fileThread.isAlive());
        assertEquals(CUT, parser.position);
        parser.Resume();
        playsToEnd(REFRESH, PLAY, PAUSE, REFRESH, PLAY, STOP);
        // The resumed download asks from CUT, the position reached, not from 0.
        assertEquals(Arrays.asList(0, CUT), ranges);
    }

    @Test
    public void stopEndsThreadsAndClosesParserAndReplayStartsOver() throws InterruptedException {
        cut = CUT;
        parser.Play();
        await(() -> parser.position == CUT);
        // The threads are taken before Stop so they can be joined afterwards.
        Thread video = parser.videoThread, sound = parser.audioThread;
        parser.Stop();
        assertEquals(STOP, parser.GetPlayState());
        video.join(20000);
        sound.join(20000);
        assertFalse(video.isAlive() || sound.isAlive());
        assertEquals(0, parser.fileThread.closeResult);
        hold.countDown();
        states.clear();
        types.clear();
        pcm.reset();
        parser.Replay();
        playsToEnd(REFRESH, PLAY, STOP);
        // Replay downloads from 0 again; the first request cleared cut, so this time the whole
        // file arrives.
        assertEquals(Arrays.asList(0, 0), ranges);
    }

    @Test
    public void stopClosesTheParserOnlyAfterTheChunkBeingFed() throws InterruptedException {
        holdInFeed = true;
        parser.Play();
        await(() -> !types.isEmpty());
        Thread stop = new Thread(parser::Stop);
        stop.start();
        // Stop must still be running after 300 ms, because the feed thread is held inside
        // decodeFrameSuccess and the parser is closed only after that chunk is done.
        stop.join(300);
        assertTrue(stop.isAlive());
        hold.countDown();
        stop.join(20000);
        assertEquals(0, parser.fileThread.closeResult);
    }

    @Test
    public void retriesAnAnswerWithoutLengthWithoutDeepeningTheStack() {
        noLength = 3;
        parser.Play();
        playsToEnd(REFRESH, PLAY, STOP);
        // Three length-less probes force retries, yet no probe saw more than one DLFileThread.run
        // frame, so retries loop instead of recursing.
        assertEquals(1, depth);
    }

    @Test
    public void reconnectsAfterConnectionResetAndResumesFromPosition() {
        cut = CUT;
        parser.Play();
        await(() -> parser.position == CUT);
        hold.countDown();
        playsToEnd(REFRESH, PLAY, STOP);
        // After the reset the parser reconnects with a Range from CUT, and playsToEnd shows that
        // no frame was repeated.
        assertEquals(Arrays.asList(0, CUT), ranges);
    }
}
