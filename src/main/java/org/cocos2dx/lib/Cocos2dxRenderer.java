/*
 * Drives the engine's frame loop from the GL thread. The surface callbacks initialise the engine
 * once per surface and pace each frame to the animation interval. The handle methods forward touch
 * and lifecycle events to native code, so callers must invoke them on the GL thread.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs the engine on the GL thread: every method here is called there and hands on to native.
 */
public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    /**
     * Frame length in nanoseconds; the default of one sixtieth of a second gives 16,666,666.
     */
    private static long animationInterval = (long) (1.0 / 60 * 1000000000L);
    private long lastTickInNanoSeconds;
    private boolean initPending;

    public static void setAnimationInterval(double interval) {
        // Takes seconds per frame; for example, 1/30.0 becomes 33,333,333 ns.
        animationInterval = (long) (interval * 1000000000L);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The size comes with onSurfaceChanged, which always follows: the engine is initialised there.
        initPending = true;
        lastTickInNanoSeconds = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the first size after a new surface starts the engine. Later size changes on the
        // same surface reach nothing here.
        if (initPending) nativeInit(width, height);
        initPending = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Sleeps out the rest of the frame so the engine runs at its animation interval.
        long wait = animationInterval - (System.nanoTime() - lastTickInNanoSeconds);
        if (wait > 0) {
            try {
                // Sleep takes milliseconds and the division truncates: with 10 ms spent since the
                // last tick, wait is 6,666,666 ns and the sleep is 6 ms.
                Thread.sleep(wait / 1000000L);
            } catch (InterruptedException e) {
            }
        }
        // The tick is taken after the sleep, so the next frame's budget counts from the moment
        // this frame starts rendering.
        lastTickInNanoSeconds = System.nanoTime();
        nativeRender();
    }

    /**
     * Like the other handle methods, this passes straight to native code and must run on the GL
     * thread.
     */
    void handleActionDown(int id, float x, float y) {
        nativeTouchesBegin(id, x, y);
    }

    void handleActionUp(int id, float x, float y) {
        nativeTouchesEnd(id, x, y);
    }

    void handleActionMove(int[] ids, float[] xs, float[] ys) {
        nativeTouchesMove(ids, xs, ys);
    }

    void handleOnPause() {
        nativeOnPause();
    }

    void handleOnResume() {
        nativeOnResume();
    }

    void handleOnDestroy() {
        nativeOnDestroy();
    }

    private static native void nativeInit(int width, int height);
    private static native void nativeRender();
    private static native void nativeTouchesBegin(int id, float x, float y);
    private static native void nativeTouchesEnd(int id, float x, float y);
    private static native void nativeTouchesMove(int[] ids, float[] xs, float[] ys);
    private static native void nativeOnPause();
    private static native void nativeOnResume();
    private static native void nativeOnDestroy();
}
