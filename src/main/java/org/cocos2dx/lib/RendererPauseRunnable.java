/*
 * When run, calls handleOnPause on the renderer of the given view.
 */
package org.cocos2dx.lib;

/*package*/ class RendererPauseRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    RendererPauseRunnable(Cocos2dxGLSurfaceView view) {
        super();
        this.view = view;
    }
    @Override
    public void run() {
        view.renderer.handleOnPause();
    }
}
