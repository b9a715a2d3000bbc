/*
 * Captures parallel arrays of pointer ids and x and y coordinates, and when run passes them to the
 * renderer's handleActionMove. The arrays are stored without copying, so callers must not change
 * them afterwards.
 */
package org.cocos2dx.lib;

/*package*/ class RendererArrayRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    private final int[] ids;
    private final float[] xs;
    private final float[] ys;
    RendererArrayRunnable(Cocos2dxGLSurfaceView view, int[] ids, float[] pointXs, float[] pointYs) {
        super();
        this.view = view;        
        this.ids = ids;
        this.xs = pointXs;
        this.ys = pointYs;
    }
    @Override
    public void run() {
        view.renderer.handleActionMove(this.ids, this.xs, this.ys);
    }
}
