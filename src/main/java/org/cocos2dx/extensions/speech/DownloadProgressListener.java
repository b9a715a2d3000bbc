/*
 * Turns transfer progress into a percentage and forwards it to the native onDownload callback
 * under the file's save path.
 */
package org.cocos2dx.extensions.speech;

import com.miratra.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final DownloadThread downloadThread;

    DownloadProgressListener(DownloadThread downloadThread, String savePath) {
        super();
        this.downloadThread = downloadThread;
        this.savePath = savePath;
    }

    private final String savePath;

    @Override
    public boolean accept(int length, int totalLength) {
        // Example: 256 of 1024 bytes gives 25.
        SpeechHttpEngineJava.getInstance().onDownload(savePath, (int) (length * 100.0 / totalLength));
        return true;
    }
}
