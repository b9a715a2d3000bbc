/*
 * Captures 16-bit mono microphone audio at SpeechRecorder.sampleRate until the recorder's
 * recording flag clears. Each chunk is streamed to native code, and the whole take is handed to an
 * EncodeThread for saving. Leading all-zero chunks are dropped, so the take starts at the first
 * sound.
 */
package org.cocos2dx.extensions.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.miratra.GrowableBuffer;

class RecordThread extends Thread {
    final SpeechRecorder recorder;

    RecordThread(SpeechRecorder recorder) {
        super();
        this.recorder = recorder;
    }
    private void recordAudio() {
        boolean first = true;
        // The minimum size only sizes the recorder's internal buffer; reads use a fixed 512-byte
        // array.
        int bufferRecordSize = AudioRecord.getMinBufferSize(SpeechRecorder.sampleRate,
                                                            AudioFormat.CHANNEL_IN_MONO,
                                                            AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
            SpeechRecorder.sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferRecordSize);
        byte[] buffer = new byte[512];
        try {
            // If the recorder failed to initialize, recording is not started, but the read loop
            // still runs and logs each non-positive read result.
            if (mAudioRecorder.getState() == mAudioRecorder.STATE_INITIALIZED) {
                mAudioRecorder.startRecording();
                Log.d("AudioRecorder",  "_dorun " + mAudioRecorder.getState());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        int packetSize = 0;

        GrowableBuffer recordBuffer = new GrowableBuffer();

        while(recorder.recording) {
            packetSize = mAudioRecorder.read(buffer, 0, 512);
            // Once a chunk with any nonzero byte arrives, first stays false and later silent
            // chunks are kept.
            if (first && packetSize > 0) {//去除开始录制的静音
                if (SpeechRecorder.isSilent(buffer, packetSize)) {
                    continue;
                } else {
                    first = false;
                }
            }
            if (packetSize > 0) {
                recordBuffer.write(buffer, packetSize);
                // The same array is passed each time and is overwritten by the next read. The
                // length is scaled by sampleRate/8000, so at 8000 a 512-byte read gives 512.
                SpeechEngineJava.getInstance().onRecordData(buffer, packetSize * SpeechRecorder.sampleRate / 8000, null);
            }
            else{
                Log.d("AudioRecorder", "mAudioRecorder.read " + packetSize + " bytes");
            }
        }
        byte[] record = recordBuffer.read();
        // If recording stopped before any sound, nothing is encoded and onRecordSave never fires.
        if (record.length > 0) {
            byte[] pcmData = SpeechRecorder.convertToPcm16(record, SpeechRecorder.sampleRate, 16);
            //转码并保存文件
            EncodeThread saveThread = new EncodeThread(recorder, pcmData, pcmData.length, recorder.outputPath);
            saveThread.start();
        }
        mAudioRecorder.release();
    }

    @Override
    public void run() {
        try {
            recordAudio();
        } catch (Exception e) {
            Log.d("AudioRecorder", "run " + e.getMessage());
            e.printStackTrace();
        }
    }
}
