/*
 * Ends the engine on the thread it runs on, through the renderer's native destroy.
 */
package org.cocos2dx.lib;

/*package*/ class RendererDestroyRunnable implements Runnable {
    @Override
    public void run() {
        // Uses the static instance, so no view reference is needed.
        Cocos2dxGLSurfaceView.instance.renderer.handleOnDestroy();
    }
}
