/*
 * A lazily created singleton that fronts recording and playback for native code. The static_
 * methods are entry points that forward to the instance, and the native methods carry results
 * back. Recording goes through SpeechRecorder, whose RecordThread streams data to onRecordData and
 * whose EncodeThread calls changePcmDataToEncAmrAndSave and then onRecordSave. Playback converts
 * encoded files to a cached .wav through changeEncAmrToPcmAndSave before AudioPlayer plays them.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import java.io.File;

/**
 * 声音引擎，负责文件录制转码，播放
 */
public class SpeechEngineJava {
    static String logTag = SpeechEngineJava.class.getSimpleName();

    /**
     * ActivityHolder must already hold an Activity, since AudioPlayer reads the audio service from
     * it. SpeechRecorder also prepares a Looper on whichever thread calls getInstance first.
     */
    private SpeechEngineJava() {
        player = new AudioPlayer(ActivityHolder.getActivity());
        recorder = new SpeechRecorder();
    }

    private AudioPlayer player;
    private SpeechRecorder recorder;
    private float playVolume = 1.0f;
    /**
     * Only stored and returned here; -1 is the initial value.
     */
    private int recordTimeLimit = -1;
    static SpeechEngineJava instance = null;
    static public SpeechEngineJava getInstance() {
        synchronized(SpeechEngineJava.class) {
            // Locking on the class keeps two threads from both building an instance.
            if (instance == null) {
                instance = new SpeechEngineJava();
            }
            return instance;
        }
    }

    public static int static_requestRecordPermission() {
        Log.d(logTag, "requestRecordPermission");
        return getInstance().requestRecordPermission();
    }

    public static int static_startRecord(String filename) {
        Log.d(logTag, "startRecord " + filename);
        return getInstance().startRecord(filename);
    }

    public static int static_endRecord(int recordTime) {
        Log.d(logTag, "endRecord");
        return getInstance().endRecord(recordTime);
    }

    public static int static_startPlay(String filename) {
        Log.d(logTag, "startPlay " + filename);
        return getInstance().startPlay(filename);
    }

    public static void static_setPlayVolume(float volume) {
        Log.d(logTag, "setPlayVolume");
        getInstance().setPlayVolume(volume);
    }

    public static float static_getPlayVolume() {
        Log.d(logTag, "getPlayVolume");
        return getInstance().getPlayVolume();
    }

    public static int static_endPlay() {
        Log.d(logTag, "endPlay");
        return getInstance().endPlay();
    }

    public static void static_setRecordTimeLimit(int limit) {
        Log.d(logTag, "setRecordTimeLimit");
        getInstance().setRecordTimeLimit(limit);
    }

    public static int static_getRecordTimeLimit() {
        Log.d(logTag, "getRecordTimeLimit");
        return getInstance().getRecordTimeLimit();
    }
    public static int static_pauseRecord() {
        return getInstance().pauseRecord();
    }

    public static int static_restartRecord() {
        return getInstance().restartRecord();
    }
    public static int static_pausePlay() {
        return getInstance().pausePlay();
    }

    public static int static_restartPlay() {
        return getInstance().restartPlay();
    }

    public int requestRecordPermission() {
        return 0;
    }

    //开始录音 filename 包括路径
    public int startRecord(String filename) {
        Log.d(logTag, "startRecord " + filename);
        return recorder.startRecording(filename);
    }

    //暂停录音
    public int pauseRecord() {
        // Pausing and resuming are not supported here and report -1.
        return -1;
    }

    //再次恢复开始录音
    public int restartRecord() {
        return -1;
    }

    //结束录音
    public int endRecord(int recordTime) {
        // The time is passed to the recorder before the stop flag clears. The recording itself
        // ends when RecordThread sees the flag.
        recorder.setRecordLimit(recordTime);
        return recorder.stopRecording();
    }
    //设置播放音量
    public void setPlayVolume(float volume) {
        playVolume = volume;
        player.setVolume(volume);
    }
    //获取播放音量
    public float getPlayVolume() {
        return playVolume;
    }
    //设置录音限制
    public void setRecordTimeLimit(int limit) {
        this.recordTimeLimit = limit;
    }
    //获取录音限制
    public int getRecordTimeLimit() {
        return recordTimeLimit;
    }
    //开始播放录音文件 filename 包括路径
    public int startPlay(String filename) {
        // A .wav path plays directly, and any other path is taken as encoded audio. For "a.amr"
        // the decoded copy is "a.amr.wav", created only if it does not already exist, so later
        // plays reuse it.
        if (filename.endsWith(".wav")) {
            return player.play(filename);
        } else {
            String wavFilePath = filename + ".wav";
            File wavFileObj = new File(wavFilePath);
            if (!wavFileObj.exists()) {
                changeEncAmrToPcmAndSave(filename, wavFilePath);
            }
            return player.play(wavFilePath);
        }
    }

    //暂停播放
    public int pausePlay() {
        return -1;
    }

    //再次开始播放
    public int restartPlay() {
        return -1;
    }

    //结束播放
    public int endPlay() {
        player.stop();
        // Always returns 0, whether or not anything was playing.
        return 0;
    }

    //播放结束回调
    public native void onPlayEnd();
    //录音实时返回的数据
    public native void onRecordData(byte[] audioData, int audioDataLength, byte[] info);
    //录音保存后回调
    public native void onRecordSave(String savePath);

    /**
     * Decodes an encoded file into a playable .wav at the given path; startPlay calls it
     * synchronously before playing.
     */
    public native void changeEncAmrToPcmAndSave(String encAmrPath, String wavFilePath);

    public native void changePcmDataToEncAmrAndSave(byte[] pcmData, int dataLength, String encAmrPath);
}
