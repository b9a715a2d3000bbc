// Stand-in for the native half of the speech extension (the C++ callbacks and the voice codec behind the native
// methods of SpeechEngineJava and SpeechHttpEngineJava): Robolectric shadows that keep what the game would receive
// (EngineStandIn.received(), e.g. "onUpload a.amr 100 http://..."; the recorded PCM in recorded()) and stand in
// for the codec: the "encoded" file is the PCM it is given as a WAV file (8 kHz, 16-bit mono), and decoding copies
// it back out as WAV.
package com.vellazo.qipa.host;

import org.cocos2dx.extensions.speech.SpeechEngineJava;
import org.cocos2dx.extensions.speech.SpeechHttpEngineJava;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class SpeechStandIn {
    private static final ByteArrayOutputStream recorded = new ByteArrayOutputStream();

    private SpeechStandIn() {}

    /** All PCM the game received through onRecordData so far. */
    public static byte[] recorded() {
        synchronized (recorded) {
            return recorded.toByteArray();
        }
    }

    /** A WAV file (RIFF, PCM, 8000 Hz, mono, 16-bit) holding pcm. */
    public static byte[] wav(byte[] pcm, int len) {
        ByteBuffer b = ByteBuffer.allocate(44 + len).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + len).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(len).put(pcm, 0, len);
        return b.array();
    }

    @Implements(SpeechEngineJava.class)
    public static class Engine {
        @Resetter
        public static void reset() {
            synchronized (recorded) {
                recorded.reset();
            }
        }

        @Implementation
        protected void onPlayEnd() {
            EngineStandIn.keep("onPlayEnd");
        }

        @Implementation
        protected void onRecordData(byte[] audioData, int audioDataLength, byte[] info) {
            synchronized (recorded) {
                recorded.write(audioData, 0, audioDataLength);
            }
            EngineStandIn.keep("onRecordData " + audioDataLength);
        }

        @Implementation
        protected void onRecordSave(String savePath) {
            EngineStandIn.keep("onRecordSave " + savePath);
        }

        @Implementation
        protected void changePcmDataToEncAmrAndSave(byte[] pcmData, int dataLength, String encAmrPath) throws IOException {
            try (FileOutputStream out = new FileOutputStream(encAmrPath)) {
                out.write(wav(pcmData, dataLength));
            }
        }

        @Implementation
        protected void changeEncAmrToPcmAndSave(String encAmrPath, String wavFilePath) throws IOException {
            if (new File(encAmrPath).exists()) {
                Files.copy(new File(encAmrPath).toPath(), new File(wavFilePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Implements(SpeechHttpEngineJava.class)
    public static class Http {
        @Implementation
        protected void onUpload(String filename, int progress, String data) {
            EngineStandIn.keep("onUpload " + filename + " " + progress + " " + data);
        }

        @Implementation
        protected void onDownload(String filename, int progress) {
            EngineStandIn.keep("onDownload " + filename + " " + progress);
        }
    }
}
