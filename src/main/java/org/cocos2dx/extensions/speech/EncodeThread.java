/*
 * Encodes recorded PCM to an AMR file on its own thread, then announces the saved path.
 */
package org.cocos2dx.extensions.speech;

class EncodeThread extends Thread {
    final SpeechRecorder recorder;
    String outputPath;
    byte[] pcmData;
    int dataLength = 0;
    public EncodeThread(SpeechRecorder recorder, byte[] pcmData, int dataLength, String outputPath) {
        super();
        this.recorder = recorder;
        this.pcmData = pcmData;
        this.dataLength = dataLength;
        this.outputPath = outputPath;
    }
    @Override
    public void run() {
        if (this.pcmData != null) {
            // The full array length is sent, not the dataLength field. A null buffer skips both
            // calls, so onRecordSave does not fire.
            int dataLength = pcmData.length;
            SpeechEngineJava.getInstance().changePcmDataToEncAmrAndSave(pcmData, dataLength, outputPath);
            SpeechEngineJava.getInstance().onRecordSave(outputPath);
        }
    }
}
