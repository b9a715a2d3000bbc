package org.cocos2dx.lib;

/*package*/ class RendererEventRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    private final int act;
    private final float p1;
    private final float p2;
    RendererEventRunnable(Cocos2dxGLSurfaceView view, int action, float pointData1, float pointData2) {
        super();
        this.view = view;
        this.act = action;
        this.p1 = pointData1;
        this.p2 = pointData2;
    }
    @Override
    public void run() {
        // Calls handleActionDown with the stored action and point, exactly as
        // RendererActionRunnable does.
        view.renderer.handleActionDown(this.act, this.p1, this.p2);
    }
}
