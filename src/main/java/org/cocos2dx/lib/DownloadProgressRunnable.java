/*
 * When run, forwards a single progress value, unchanged, to native code through
 * Cocos2dxHelper.nativeDownloadOnProgress.
 */
package org.cocos2dx.lib;

/*package*/ class DownloadProgressRunnable implements Runnable {
    private final float progress;
    DownloadProgressRunnable(float progress) {
        super();
        this.progress = progress;
    }
    @Override
    public void run() {
        Cocos2dxHelper.nativeDownloadOnProgress(this.progress);
    }
}
