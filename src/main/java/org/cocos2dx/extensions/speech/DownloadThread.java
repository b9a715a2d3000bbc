/*
 * Runs one file download off the calling thread, reporting percentages through
 * DownloadProgressListener and then a final status through onDownload.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import com.miratra.FileTransfer;

import org.cocos2dx.lib.Cocos2dxHelper;

class DownloadThread extends Thread {
    final SpeechHttpEngineJava engine;
    private final String url;
    private final String savePath;
    private final int timeout;

    DownloadThread(SpeechHttpEngineJava engine, String url, String savePath, int timeout) {
        super();
        this.engine = engine;
        this.url = url;
        this.savePath = savePath;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        // The listener reports under savePath, the same key the final result uses, so native code
        // can match progress to completion.
        boolean result = FileTransfer.downloadFile(url, savePath, new DownloadProgressListener(this, savePath), this.timeout);
        // Success ends with DOWNLOAD_SUCCEED (100), and any failure ends with DOWNLOAD_ERROR (-1).
        if (result) {
            SpeechHttpEngineJava.getInstance().onDownload(savePath, SpeechHttpEngineJava.DOWNLOAD_SUCCEED);
        } else {
            SpeechHttpEngineJava.getInstance().onDownload(savePath, SpeechHttpEngineJava.DOWNLOAD_ERROR);
        }

        Log.d(SpeechHttpEngineJava.logTag, "download result=" + savePath + "," + url + "," + result);
        Cocos2dxHelper.LogToEngine(SpeechHttpEngineJava.logTag + " download result=" + savePath + "," + url + "," + result);
    }
}
