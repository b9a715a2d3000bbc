/*
 * Captures one action code and point, and when run passes them to the view's renderer through
 * handleActionDown, the same call that RendererActionRunnable makes.
 */
package org.cocos2dx.lib;

/*package*/ class RendererEventRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    private final int action;
    private final float pointX;
    private final float pointY;
    RendererEventRunnable(Cocos2dxGLSurfaceView view, int action, float pointX, float pointY) {
        super();
        this.view = view;
        this.action = action;
        this.pointX = pointX;
        this.pointY = pointY;
    }
    @Override
    public void run() {
        view.renderer.handleActionDown(this.action, this.pointX, this.pointY);
    }
}
