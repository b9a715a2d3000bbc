/*
 * Uploads one file off the calling thread and turns the server's JSON reply into a final onUpload
 * call. Success sends UPLOAD_SUCCEED with the reply's data, and failure sends a negative code with
 * empty data.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import com.miratra.FileTransfer;
import com.miratra.UrlParts;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {
    final SpeechHttpEngineJava engine;
    private final String filePath;
    private final String url;
    private final int timeout;

    UploadThread(SpeechHttpEngineJava engine, String filePath, String url, int timeout) {
        super();
        this.engine = engine;
        this.filePath = filePath;
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        UrlParts parts = new UrlParts(filePath);
        String result = FileTransfer.uploadFile(
                url,
                false,
                parts,
                new UploadProgressListener(this, filePath),
                this.timeout
        );
        // Stays UPLOAD_BASEERROR (-1000) when the reply is null, empty, not JSON, or lacks data or
        // code. data may still be set if only code is missing.
        int error = SpeechHttpEngineJava.UPLOAD_BASEERROR;
        String data = "";
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject json = new JSONObject(result);
                data = json.getString("data");
                error = json.getInt("code");
            } catch (JSONException ignored) {

            }
            // Positive server codes are negated so that every failure is negative: code 5 reports
            // -5, and code 0 means success.
            if (error > 0) {
                error = -error;
            }
        }
        if (error == 0) {
            SpeechHttpEngineJava.getInstance().onUpload(filePath, SpeechHttpEngineJava.UPLOAD_SUCCEED, data);
        } else {
            SpeechHttpEngineJava.getInstance().onUpload(filePath, error, "");
        }

        Log.d(SpeechHttpEngineJava.logTag, "uploadAudio result:" + (result == null ? "" : result));
        Cocos2dxHelper.LogToEngine(SpeechHttpEngineJava.logTag + "uploadAudio result:" + (result == null ? "" : result));
    }
}
