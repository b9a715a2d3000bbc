/*
 * Gives the native engine static access to Android services through the shared context: asset
 * copying, free storage, network state, the clipboard, dialogs and the edit box. Every helper
 * reads context, so it must be set before the first call. The clipboard, edit-box and dialog calls
 * also cast context to Cocos2dxActivity and pass their work to that activity's UI thread or
 * handler. Unzipping runs on its own thread. Logs and results go back to the engine through the
 * native methods at the bottom.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static half of the engine bridge. The native game calls the public statics; the native* methods
 * are the engine's entry points.
 */
public class Cocos2dxHelper {
    /**
     * Shared by every helper and never set here; it is null until assigned, and the casts below
     * throw if it is not a Cocos2dxActivity.
     */
    public static Context context;

    /**
     * Writes the message twice, to logcat and to the engine's own log, so failures reported from
     * Java show up on both sides.
     */
    public static void LogToEngine(String msg) {
        Log.d("Cocos2dxHelper", msg);
        nativeLogToEngine(msg);
    }

    /**
     * Copies the named asset files into dest. Existing files are kept unless isOverWrite.
     */
    static void copyFiles(String[] files, String dest, boolean isOverWrite) {
        for (String name : files) {
            File out = new File(dest, name);
            // A file that already exists is skipped without reading its asset, so a later
            // overwrite copy is the only way to refresh it.
            if (out.exists() && !isOverWrite) continue;
            // Asset names may contain folders, so the parent directories under dest are created
            // before the file is opened.
            out.getParentFile().mkdirs();
            try {
                InputStream in = context.getAssets().open(name);
                OutputStream os = new FileOutputStream(out);
                byte[] buffer = new byte[8192];
                int len;
                // Reads until read returns -1 at the end of the asset; each pass writes only the
                // len bytes actually read.
                while ((len = in.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                os.close();
                in.close();
            } catch (IOException e) {
                // A failed file is logged and the loop goes on, so one bad name does not stop the
                // copies after it.
                LogToEngine("copy " + name + " failed: " + e);
            }
        }
    }

    public static void copyToClipboard(String text) {
        ((Cocos2dxActivity) context).runOnUiThread(new ClipboardCopyRunnable(text));
    }

    /**
     * Returns as soon as the thread starts; the caller learns about progress and the result only
     * through the unzip callbacks.
     */
    public static void unzipFile(String zipPath, String destDir, boolean isOverWrite) {
        new UnzipThread(zipPath, destDir, isOverWrite).start();
    }

    /**
     * Posts what 3 to the activity's handler with an EditBoxMessage as obj, so the dialog is built
     * on the UI thread rather than the caller's.
     */
    public static void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        ((Cocos2dxActivity) context).handler.obtainMessage(3,
                new EditBoxMessage(title, content, inputMode, inputFlag, returnType, maxLength)).sendToTarget();
    }

    public static void showDialogAndExit(String title, String message) {
        ((Cocos2dxActivity) context).showDialog(message, title, true);
    }

    public static long getAvailableExternalMemorySize() {
        // Counts the bytes this app can still use on shared storage.
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableInternalMemorySize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static boolean isEnableWIFI() {
        // True only when the Wi-Fi network itself is connected, whichever network is currently
        // active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isEnableInternet() {
        // Asks about the active network of any type, so mobile data counts as well as Wi-Fi.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Entry points into the engine, called from the Java side to deliver dialog clicks, download,
     * unzip and edit-box results, and logs.
     */
    static native void nativeAlertViewOnClick(int which);
    static native void nativeDownloadFailedOne(String fileName);
    static native void nativeDownloadOnProgress(float progress);
    static native void nativeAllDownloadQueueFinished();
    static native void nativeDownloadSuccessOne(String fileName);
    static native void nativeSetEditTextDialogResult(byte[] utf8);
    static native int nativeGetUtf8StringLength(String text);
    public static native void nativeLogToEngine(String msg);
    public static native void nativeUnzipFinishCallback(boolean ok, String errMsg);
    public static native void nativeUnzipProgressCallback(float fraction);
    public static native void nativeDownloadAImage(String origName);
    public static native void nativeTerminateGame(boolean noExiter);
}
