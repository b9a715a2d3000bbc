/*
 * Captures one action code and point, and when run passes them to the view's renderer through
 * handleActionDown. The fields are final, so the event is fixed at construction.
 */
package org.cocos2dx.lib;

/*package*/ class RendererActionRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    private final int action;
    private final float pointX;
    private final float pointY;
    RendererActionRunnable(Cocos2dxGLSurfaceView view, int action, float pointX, float pointY) {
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
