/*
 * A lazily created singleton that starts uploads and downloads on background threads for native
 * callers. The static_ entry points return at once with 0 or a validation error. Progress and
 * results arrive later through the native onUpload and onDownload callbacks, keyed by the local
 * file path.
 */
package org.cocos2dx.extensions.speech;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 网络传输引擎，负责上传下载功能
 */
public class SpeechHttpEngineJava {
    static String logTag = SpeechHttpEngineJava.class.getSimpleName();

    static SpeechHttpEngineJava instance = null;
    static public SpeechHttpEngineJava getInstance() {
        synchronized (SpeechHttpEngineJava.class) {
            if (instance == null) {
                instance = new SpeechHttpEngineJava();
            }
            return instance;
        }
    }

    public static int UPLOAD_NOERROR = 0;
    public static int UPLOAD_BASEERROR = -1000;//上传错误: base
    /**
     * Upload errors count down from UPLOAD_BASEERROR, giving -1001 through -1007. -1000 itself is
     * reported when the server reply is empty or cannot be parsed.
     */
    public static int UPLOAD_ERROR = UPLOAD_BASEERROR - 1;//上传错误: 通用错误
    public static int UPLOAD_ERROR_ACCESS = UPLOAD_BASEERROR - 2;//: 访问被拒绝
    public static int UPLOAD_ERROR_DIR = UPLOAD_BASEERROR - 3;//: 目标路径未找到
    public static int UPLOAD_ERROR_OPEN = UPLOAD_BASEERROR - 4;//: 无法打开文件
    public static int UPLOAD_ERROR_SMALL = UPLOAD_BASEERROR - 5;//: 文件名为空
    public static int UPLOAD_ERROR_URL = UPLOAD_BASEERROR - 6;//: 上传URL不可用
    public static int UPLOAD_ERROR_FILE = UPLOAD_BASEERROR - 7;//: 文件不可用(不存在)
    /**
     * 100 is also a possible progress value, so the receiver sees a completed upload the same way
     * as 100 percent progress.
     */
    public static int UPLOAD_SUCCEED = 100;//上传百分比标志: 上传完成

    public static int DOWNLOAD_NOERROR = 0;
    public static int DOWNLOAD_ERROR = -1;//下载错误
    public static int DOWNLOAD_SUCCEED = 100;//下载百分比标志: 下载完成

    public static int static_upload(String filename, String uploadUrl, int timeout) {

        return getInstance().upload(filename, uploadUrl, timeout);

    }

    public int upload(String filename, String uploadUrl, int timeout) {
        Log.d(logTag, "upload " + filename + "," + uploadUrl);
        Cocos2dxHelper.LogToEngine(logTag + " upload: " + filename + ", " + uploadUrl);
        // Only empty arguments are rejected here, giving -1005 for the file and -1006 for the URL.
        // The file's existence is not checked before the thread starts.
        if (filename.length() <= 0) {
            return UPLOAD_ERROR_SMALL;
        }
        if (uploadUrl.length() <= 0) {
            return UPLOAD_ERROR_URL;
        }
        UploadThread uploadthread = new UploadThread(this, filename, uploadUrl, timeout);
        Cocos2dxHelper.LogToEngine(logTag + " upload start");
        uploadthread.start();
        Cocos2dxHelper.LogToEngine(logTag + " upload start end");
        // 0 means only that the thread was started.
        return 0;
    }

    public static int static_download(String filename, String downloadUrl, int timeout) {
        return getInstance().download(filename, downloadUrl, timeout);
    }

    public int download(String filename, String downloadUrl, int timeout) {
        Log.d(logTag, "download "+filename + "," + downloadUrl);
        Cocos2dxHelper.LogToEngine(logTag + " download " +filename + "," + downloadUrl);
        // Unlike upload, no argument checks happen here. The path is where the file is written and
        // is the key for its callbacks.
        DownloadThread downloadThread = new DownloadThread(this, downloadUrl, filename, timeout);
        Cocos2dxHelper.LogToEngine(logTag + " download start");
        downloadThread.start();
        Cocos2dxHelper.LogToEngine(logTag + " download start end");
        return 0;
    }

    //上传进度，上传完成时，progress传100标志完成上传
    public native void onUpload(String filename, int progress, String data);

    //下载进度，下载完成时，progess传100标志完成下载
    public native void onDownload(String filename, int progress);
}
