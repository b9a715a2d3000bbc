/*
 * Turns upload progress into a percentage and forwards it to the native onUpload callback with
 * empty data.
 */
package org.cocos2dx.extensions.speech;

import com.miratra.ProgressListener;

class UploadProgressListener implements ProgressListener {
    final UploadThread uploadThread;

    UploadProgressListener(final UploadThread uploadThread, final String filename) {
        super();
        this.uploadThread = uploadThread;
        this.filename = filename;
    }

    private final String filename;

    @Override
    public boolean accept(int length, int totalLength) {
        // Example: 300 of 1200 bytes gives 25.
        SpeechHttpEngineJava.getInstance().onUpload(this.filename, (int) (length * 100.0 / totalLength), "");
        return true;
    }
}
