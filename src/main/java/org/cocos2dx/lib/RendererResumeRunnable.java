/*
 * When run, calls handleOnResume on the renderer of the given view.
 */
package org.cocos2dx.lib;

/*package*/ class RendererResumeRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    RendererResumeRunnable(Cocos2dxGLSurfaceView view) {
        super();
        this.view = view;
    }
    @Override
    public void run() {
        view.renderer.handleOnResume();
    }
}
