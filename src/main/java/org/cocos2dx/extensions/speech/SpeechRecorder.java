/*
 * Holds the recording state shared with RecordThread, plus the PCM helpers it uses. startRecording
 * sets outputPath and the recording flag, then launches a RecordThread. stopRecording clears the
 * flag, and the thread finishes its current read before encoding. The static helpers treat audio
 * as 16-bit little-endian mono samples of two bytes each.
 */
package org.cocos2dx.extensions.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 语音录制
 */
public class SpeechRecorder implements Handler.Callback {
    public SpeechRecorder() {
        // Looper.prepare binds a looper to the constructing thread so the Handler can be created;
        // messages it handles run on that thread.
        Looper.prepare();
        handler = new Handler(this);
    }
    /**
     * Used both to configure the microphone and as the resampling source rate, so at 8000 resample
     * returns its input unchanged.
     */
    static int sampleRate = 8000;
    int recordLimit = 1;//录音限制
    /**
     * Set by startRecording before RecordThread starts; clearing it ends that thread's read loop.
     */
    boolean recording = false;//当前是否在录音
    //8bit数据转成16bit单声道
    static public byte[] convert8To16Bit(byte data[]) {
        if (data == null || data.length <= 0)
            return null;
        byte data16[] = new byte[data.length * 2];
        for (int i = 0; i < data.length; ++i) {
            byte bSrc = data[i];
            // Converts unsigned 8-bit to signed 16-bit. 0xFF becomes 127<<8 = 0x7F00, stored as
            // bytes 0x00, 0x7F; 0x80 becomes 0; 0x00 becomes 0x8000.
            int iTarget = (short) (bSrc & 0xff) - 128;
            iTarget <<= 8;
            iTarget &= 0xffff;
            short shortTarget = (short) iTarget;//只保留低2个字节，因此做个强制转换
            int firstByte = shortTarget & 0x00ff;
            int secondByte = shortTarget & 0xff00;
            secondByte >>= 8;
            secondByte &= 0x00ff;
            data16[i * 2] = (byte) firstByte;
            data16[i * 2 + 1] = (byte) secondByte;
        }
        return data16;
    }

    //重采样 (数据，当前采样率到8000采样率)
    static public byte[] resample(byte data[], int curSampleRate) {
        if (data == null || data.length <= 0)
            return null;
        byte newData[] = null;
        // Any other rate matches no case and returns null.
        switch (curSampleRate) {
        case 8000:
            newData = data;
            break;
        case 4000: {
            // Upsamples 4000 to 8000 by writing each two-byte sample twice, doubling the length.
            newData = new byte[data.length * 2];
            for (int i = 0; i < data.length; i += 2) {
                newData[2 * i] = data[i];
                newData[2 * i + 1] = data[i + 1];
                newData[2 * i + 2] = data[i];
                newData[2 * i + 3] = data[i + 1];
            }
        }
        break;
        case 16000: {
            // Downsampling keeps every other sample: 8 bytes give (8+2)/4*2 = 4 bytes, holding
            // samples 0 and 2.
            newData = new byte[(data.length + 2) / 4 * 2];
            for (int i = 0; i + 1 < data.length; i += 4) {
                newData[i / 2] = data[i];
                newData[i / 2 + 1] = data[i + 1];
            }
        }
        break;
        }
        return newData;
    }

    //返回16bit单声道的数据，如果是8bit声音会先转成16bit，随后根据采样率重采样
    public static byte[] convertToPcm16(byte[] source, int sampleRate, int sampleBits){
        byte[] newData = null;
        if (sampleBits == 16){
            newData = resample(source, sampleRate);
        } else if (sampleBits == 8){
            newData = resample(convert8To16Bit(source), sampleRate);
        }
        return newData;
    }

    public int stopRecording()
    {
        recording = false;
        return 0;
    }

    /**
     * RecordThread reads this only after its loop ends, so the path in effect when recording stops
     * is the one that gets saved.
     */
    String outputPath = "";
    public int startRecording(String filename)
    {
        outputPath = filename;
        recording = true;
        Thread recordThread = new RecordThread(this);
        recordThread.start();
        return 0;
    }

    //静音检测
    static public boolean isSilent(byte[] data, int size){
        int checkLength = size;
        if (checkLength > data.length){
            checkLength = data.length;
        }
        boolean silent = true;
        // Counts as silent only if every checked byte is exactly zero; a size of 0 counts as
        // silent.
        for (int i = 0; i < checkLength; i++){
            if (data[i] != 0){
                silent = false;
                break;
            }
        }
        return silent;
    }

    private Handler handler;
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            case 0:
            {
                byte[] audioData = (byte[])msg.obj;
                SpeechEngineJava.getInstance().onRecordData(audioData, msg.arg1, null);
            }
            break;
        }
        return false;
    }

    public void setRecordLimit(int recordLimit) {
        this.recordLimit = recordLimit;
    }
}
