package org.cocos2dx.extensions.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.EngineStandIn;
import com.vellazo.qipa.host.FileEndpoints;
import com.vellazo.qipa.host.SpeechStandIn;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private static final String UPLOAD = "http://game.server.example/voice/upload?uid=10001";
    /**
     * The game activity's files directory, where voice files are written and read.
     */
    private File dir;
    /** The engine's thread, from which the game calls in over JNI. */
    private ExecutorService gl;

    @Before
    public void setUp() {
        FileEndpoints.install();
        // Cleared so that each test starts with a fresh speech engine rather than the one the last
        // test left.
        SpeechEngineJava.instance = null;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        dir = game.getFilesDir();
        gl = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts any call still running on the engine thread.
        gl.shutdownNow();
        ShadowAudioRecord.clearSource();
    }

    private <T> T engine(Callable<T> call) throws Exception {
        // A call that takes more than 5 s fails the test with a TimeoutException.
        return gl.submit(call).get(5, TimeUnit.SECONDS);
    }

    private static List<String> lines(String prefix) {
        return EngineStandIn.received().stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    /** A microphone: each 512-byte read takes 2 ms; reads after the first `silent` ones carry sound. */
    private static AtomicInteger microphone(int silent) {
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // n counts reads from 1; reads up to `silent` are all zeros, and later ones fill
                // byte i with n + i, so with silent = 2 the first sound byte is 3.
                int n = reads.incrementAndGet();
                for (int i = 0; i < size; i++) {
                    b[off + i] = n <= silent ? 0 : (byte) (n + i);
                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    // An interrupted read reports 0 bytes.
                    return 0;
                }
                return size;
            }
        });
        return reads;
    }

    private static void awaitReads(AtomicInteger reads, int n) throws InterruptedException {
        // Waits about 5 s at most and asserts nothing; the caller checks what follows.
        for (int i = 0; i < 500 && reads.get() < n; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void recordsAVoiceMessage() throws Exception {
        AtomicInteger reads = microphone(2);
        String path = dir + "/v1.amr";
        // 0 means the start was accepted.
        assertEquals(0, (int) engine(() -> SpeechEngineJava.static_startRecord(path)));
        // Eight reads: two silent ones, then at least six with sound, 512 bytes each.
        awaitReads(reads, 8);
        assertEquals(0, (int) engine(() -> SpeechEngineJava.static_endRecord(3)));
        EngineStandIn.await("onRecordSave " + path);

        // The leading silence is dropped; the engine got the sound, then the saved file, which holds it.
        byte[] pcm = SpeechStandIn.recorded();
        assertTrue(lines("onRecordData 512").size() >= 6);
        // Each onRecordData line stands for one 512-byte chunk of the recorded sound.
        assertEquals(lines("onRecordData").size() * 512, pcm.length);
        // The first kept byte is 3, the first byte of the third read (3 + 0), since the two silent
        // reads were dropped.
        assertEquals(3, pcm[0]);
        List<String> got = EngineStandIn.received();
        // onRecordSave is the last line the engine received.
        assertEquals(got.size() - 1, got.indexOf("onRecordSave " + path));
        assertArrayEquals(SpeechStandIn.wav(pcm, pcm.length), Files.readAllBytes(new File(path).toPath()));

        // A silent take: nothing reaches the engine and nothing is saved.
        int before = got.size();
        // Integer.MAX_VALUE silent reads keep the whole take silent.
        reads = microphone(Integer.MAX_VALUE);
        String quiet = dir + "/v2.amr";
        engine(() -> SpeechEngineJava.static_startRecord(quiet));
        awaitReads(reads, 8);
        engine(() -> SpeechEngineJava.static_endRecord(1));
        int stopped;
        // Loops until no read happens for 50 ms, so the recorder has stopped before the checks
        // run.
        do {
            stopped = reads.get();
            Thread.sleep(50);
        } while (reads.get() != stopped);
        assertEquals(before, EngineStandIn.received().size());
        assertFalse(new File(quiet).exists());
    }

    @Test
    public void aQuickTapStopsTheRecording() throws Exception {
        AtomicInteger reads = microphone(0);
        String path = dir + "/tap.amr";
        // Start and end run in one engine call, leaving no time between them.
        engine(() -> SpeechEngineJava.static_startRecord(path) + SpeechEngineJava.static_endRecord(1));
        Thread.sleep(300);
        // No reads between 300 ms and 500 ms after the tap shows that the recorder stopped.
        int stopped = reads.get();
        Thread.sleep(200);
        assertEquals(stopped, reads.get());
    }

    @Test
    public void playsVoiceMessages() throws Exception {
        // Every player reports a duration of 800 ms, so idling the main looper for 1 s lets it
        // reach its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        File wav = new File(dir, "hello.wav");
        Files.write(wav.toPath(), SpeechStandIn.wav(new byte[1600], 1600));
        assertEquals(0, (int) engine(() -> SpeechEngineJava.static_startPlay(wav.getPath())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, lines("onPlayEnd").size());

        // Another kind of file is turned into WAV first (once), then played.
        File amr = new File(dir, "v9.amr");
        // The bytes written under .amr are already WAV from SpeechStandIn, and the converted file
        // must equal them.
        byte[] encoded = SpeechStandIn.wav(new byte[] {1, 2, 3, 4}, 4);
        Files.write(amr.toPath(), encoded);
        assertEquals(0, (int) engine(() -> SpeechEngineJava.static_startPlay(amr.getPath())));
        // The converted copy is saved beside the source with ".wav" appended.
        assertArrayEquals(encoded, Files.readAllBytes(new File(dir, "v9.amr.wav").toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, lines("onPlayEnd").size());

        // The same path again while it plays stops it: no end is reported.
        engine(() -> SpeechEngineJava.static_startPlay(wav.getPath()));
        // The second start of the same path returns 0 and stops the playback, so the count stays
        // at 2.
        assertEquals(0, (int) engine(() -> SpeechEngineJava.static_startPlay(wav.getPath())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, lines("onPlayEnd").size());
    }

    @Test
    public void uploadsAVoiceFile() throws Exception {
        // 150000 bytes take three chunks of 65536 bytes at most, starting at offsets 0, 65536 and
        // 131072.
        byte[] voice = new byte[150000];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) (i * 31);
        }
        File f = new File(dir, "up1.amr");
        Files.write(f.toPath(), voice);
        assertEquals(0, (int) engine(() -> SpeechHttpEngineJava.static_upload(f.getPath(), UPLOAD, 5000)));
        // Each chunk's progress is the bytes sent before it times 100 over 150000, rounded down:
        // 65536 gives 43 and 131072 gives 87.
        EngineStandIn.await("onUpload " + f + " 100 ");
        // Three chunks of at most 64 KiB: progress before each, then 100 with the server's data.
        assertEquals(List.of("onUpload " + f + " 0 ", "onUpload " + f + " 43 ", "onUpload " + f + " 87 ",
                "onUpload " + f + " 100 http://game.server.example/voice/files/up1.amr"), lines("onUpload"));
        assertArrayEquals(voice, FileEndpoints.file("/voice/files/up1.amr"));

        // No file name, no URL: refused at once.
        assertEquals(-1005, (int) engine(() -> SpeechHttpEngineJava.static_upload("", UPLOAD, 5000)));
        assertEquals(-1006, (int) engine(() -> SpeechHttpEngineJava.static_upload(f.getPath(), "", 5000)));

        // The server refuses a file over its limit (code 3): the engine gets -3.
        File big = new File(dir, "big.amr");
        // One byte over the server's limit.
        Files.write(big.toPath(), new byte[FileEndpoints.MAX_VOICE + 1]);
        engine(() -> SpeechHttpEngineJava.static_upload(big.getPath(), UPLOAD, 5000));
        EngineStandIn.await("onUpload " + big + " -");
        // The first negative line carries -3 and no data.
        assertEquals("onUpload " + big + " -3 ", lines("onUpload " + big + " -").get(0));
    }

    @Test
    public void uploadsToAUrlWithAnEmptyQueryValue() throws Exception {
        File f = new File(dir, "up2.amr");
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        // The empty value of room= must survive encoding, as UrlEncoder keeps it.
        engine(() -> SpeechHttpEngineJava.static_upload(f.getPath(), "http://game.server.example/voice/upload?room=&uid=10001", 5000));
        EngineStandIn.await("onUpload " + f + " 100 ");
        assertArrayEquals(new byte[] {1, 2, 3}, FileEndpoints.file("/voice/files/up2.amr"));
    }

    @Test
    public void downloadsAVoiceFile() throws Exception {
        byte[] voice = new byte[3000];
        for (int i = 0; i < voice.length; i++) {
            voice[i] = (byte) (i * 7);
        }
        FileEndpoints.put("/voice/files/d1.amr", voice);
        String to = dir + "/d1.amr";
        assertEquals(0, (int) engine(() -> SpeechHttpEngineJava.static_download(to, "http://game.server.example/voice/files/d1.amr", 5000)));
        // This log line marks the end of the download, whether it succeeded or not.
        EngineStandIn.await("log SpeechHttpEngineJava download result=" + to);
        List<String> progress = lines("onDownload " + to);
        assertTrue(progress.size() >= 3);
        assertEquals("onDownload " + to + " 100", progress.get(progress.size() - 1));
        int first = Integer.parseInt(progress.get(0).substring(progress.get(0).lastIndexOf(' ') + 1));
        // The first report lies strictly between 0 and 100, so progress is reported while the
        // transfer runs, not only at its end.
        assertTrue(first > 0 && first < 100);
        assertArrayEquals(voice, Files.readAllBytes(new File(to).toPath()));

        // A file the server does not have: -1, and nothing on disk.
        String none = dir + "/none.amr";
        engine(() -> SpeechHttpEngineJava.static_download(none, "http://game.server.example/voice/files/none.amr", 5000));
        EngineStandIn.await("log SpeechHttpEngineJava download result=" + none);
        // A missing file gives exactly one line, -1, and no progress lines.
        assertEquals(List.of("onDownload " + none + " -1"), lines("onDownload " + none));
    }

    @Test
    public void aDownloadReplacesALongerOldFile() throws Exception {
        FileEndpoints.put("/voice/files/d2.amr", "NEWVOICE".getBytes());
        File to = new File(dir, "d2.amr");
        // The old file is 20 bytes and the new one 8, so without truncation the old tail would
        // remain.
        Files.write(to.toPath(), "OLD-OLD-OLD-OLD-TAIL".getBytes());
        engine(() -> SpeechHttpEngineJava.static_download(to.getPath(), "http://game.server.example/voice/files/d2.amr", 5000));
        EngineStandIn.await("log SpeechHttpEngineJava download result=" + to);
        assertEquals("NEWVOICE", new String(Files.readAllBytes(to.toPath())));
    }

    @Test
    public void stoppingAVoiceByPlayingItAgainResumesTheMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(800, 0));
        File wav = new File(dir, "again.wav");
        Files.write(wav.toPath(), SpeechStandIn.wav(new byte[1600], 1600));
        // Music counts as active, so starting a voice sends a pause command.
        shadowOf((AudioManager) ActivityHolder.getActivity().getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        engine(() -> SpeechEngineJava.static_startPlay(wav.getPath()));
        // Playing the same path again stops the voice, and the second command, togglepause,
        // restarts the music.
        engine(() -> SpeechEngineJava.static_startPlay(wav.getPath()));
        // Only music-service broadcasts are kept, in the order they were sent.
        assertEquals(List.of("pause", "togglepause"), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.music.musicservicecommand".equals(i.getAction()))
                .map(i -> i.getStringExtra("command")).collect(Collectors.toList()));
    }

    @Test
    public void resamplesA16kHzTakeOfAnyEvenLength() {
        // Six bytes are three 16-bit samples; the first and third are kept and the middle one
        // dropped, giving 1, 2, 5, 6.
        assertArrayEquals(new byte[] {1, 2, 5, 6}, SpeechRecorder.resample(new byte[] {1, 2, 3, 4, 5, 6}, 16000));
    }
}
