// Stand-in for the game engine's native half (the C++ library behind every native* method of org.cocos2dx.lib):
// Robolectric shadows that keep what the game would receive (received()) and answer what the engine answers
// (UTF-8 lengths; a text edit is accepted while the engine's field stays within maxTextBytes). Also stands in
// for a fullscreen IME (Ime, applied by the tests that need it).
package com.vellazo.qipa.host;

import android.view.inputmethod.InputMethodManager;

import org.cocos2dx.lib.Cocos2dxAccelerometer;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.cocos2dx.lib.PlatformCallbacks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class EngineStandIn {
    private static final List<String> received = new ArrayList<>();
    private static final List<String> threads = new ArrayList<>();
    /** The engine's copy of the IME field, and its limit in UTF-8 bytes (0: none). */
    public static String text = "";
    public static int maxTextBytes;

    private EngineStandIn() {}

    /** Everything the engine received so far, one line per call, e.g. "alertViewOnClick 2". */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    static void keep(String line) {
        synchronized (received) {
            received.add(line);
            threads.add(Thread.currentThread().getName());
            received.notifyAll();
        }
    }

    /** Waits (at most 5 s) until a received line starts with prefix, and returns it. */
    public static String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (received) {
            while (true) {
                for (String line : received) {
                    if (line.startsWith(prefix)) return line;
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) throw new AssertionError("engine never received " + prefix + "; got " + received);
                received.wait(left);
            }
        }
    }

    /** The name of the thread the first line starting with prefix came on. */
    public static String threadOf(String prefix) {
        synchronized (received) {
            for (int i = 0; i < received.size(); i++) {
                if (received.get(i).startsWith(prefix)) return threads.get(i);
            }
            return null;
        }
    }

    /** Waits until everything queued on the GL thread so far has run. */
    public static void flushGL(PlatformCallbacks activity) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        activity.runOnGLThread(done::countDown);
        if (!done.await(5, TimeUnit.SECONDS)) throw new AssertionError("GL thread stuck");
    }

    /** Forgets what was received and sets the engine and IME back to their defaults (tests call it first). */
    public static void reset() {
        synchronized (received) {
            received.clear();
            threads.clear();
        }
        text = "";
        maxTextBytes = 0;
        Ime.fullscreen = false;
    }

    @Implements(Cocos2dxHelper.class)
    public static class Helper {

        @Implementation protected static void nativeAlertViewOnClick(int which) { keep("alertViewOnClick " + which); }
        @Implementation protected static void nativeDownloadFailedOne(String fileName) { keep("downloadFailedOne " + fileName); }
        @Implementation protected static void nativeDownloadOnProgress(float progress) { keep("downloadOnProgress " + progress); }
        @Implementation protected static void nativeAllDownloadQueueFinished() { keep("allDownloadQueueFinished"); }
        @Implementation protected static void nativeDownloadSuccessOne(String fileName) { keep("downloadSuccessOne " + fileName); }
        @Implementation protected static void nativeSetEditTextDialogResult(byte[] utf8) {
            keep("editTextDialogResult " + new String(utf8, StandardCharsets.UTF_8));
        }
        @Implementation protected static int nativeGetUtf8StringLength(String s) { return s.getBytes(StandardCharsets.UTF_8).length; }
        @Implementation protected static void nativeLogToEngine(String msg) { keep("log " + msg); }
        @Implementation protected static void nativeUnzipFinishCallback(boolean ok, String errMsg) { keep("unzipFinish " + ok + " " + errMsg); }
        @Implementation protected static void nativeUnzipProgressCallback(float fraction) { keep("unzipProgress " + fraction); }
        @Implementation protected static void nativeDownloadAImage(String origName) { keep("downloadAImage " + origName); }
        @Implementation protected static void nativeTerminateGame(boolean noExiter) { keep("terminateGame " + noExiter); }
    }

    @Implements(className = "org.cocos2dx.lib.Cocos2dxGLSurfaceView")
    public static class GLView extends ShadowGLSurfaceView {
        /** Applies the edit to the engine's field: at start, delete deleteLength, insert the text. */
        @Implementation
        protected boolean nativeOnModifyText(String ins, int start, int insertLength, int deleteLength) {
            int from = Math.min(start, text.length());
            String edited = text.substring(0, from) + ins + text.substring(Math.min(from + deleteLength, text.length()));
            boolean ok = maxTextBytes == 0 || edited.getBytes(StandardCharsets.UTF_8).length <= maxTextBytes;
            if (ok) text = edited;
            keep("modifyText " + ins + " " + start + " " + insertLength + " " + deleteLength + (ok ? "" : " rejected"));
            return ok;
        }

        @Implementation
        protected void nativeOnDetachWithIME(int reason) { keep("detachWithIME " + reason); }
    }

    @Implements(Cocos2dxRenderer.class)
    public static class Renderer {
        @Implementation protected static void nativeInit(int width, int height) { keep("init " + width + " " + height); }
        /**
         * Empty body: render calls record nothing here, so they never appear in received() and
         * cannot disturb the exact-order checks.
         */
        @Implementation protected static void nativeRender() {}
        @Implementation protected static void nativeTouchesBegin(int id, float x, float y) { keep("touchesBegin " + id + " " + x + " " + y); }
        @Implementation protected static void nativeTouchesEnd(int id, float x, float y) { keep("touchesEnd " + id + " " + x + " " + y); }
        @Implementation protected static void nativeTouchesMove(int[] ids, float[] xs, float[] ys) {
            keep("touchesMove " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
        }
        @Implementation protected static void nativeOnPause() { keep("onPause"); }
        @Implementation protected static void nativeOnResume() { keep("onResume"); }
        @Implementation protected static void nativeOnDestroy() { keep("onDestroy"); }
    }

    @Implements(Cocos2dxAccelerometer.class)
    public static class Accelerometer {
        @Implementation protected static void onSensorChanged(float x, float y, float z, long timestamp) {
            keep("accelerometer " + x + " " + y + " " + z + " " + timestamp);
        }
    }

    /** A device whose IME runs fullscreen while fullscreen is set. */
    @Implements(InputMethodManager.class)
    public static class Ime extends ShadowInputMethodManager {
        public static boolean fullscreen;

        /**
         * Answers the static flag the test sets, unlike InputMethodManager, which reports whether
         * the current input method is actually shown fullscreen.
         */
        @Implementation
        protected boolean isFullscreenMode() { return fullscreen; }

    }
}
