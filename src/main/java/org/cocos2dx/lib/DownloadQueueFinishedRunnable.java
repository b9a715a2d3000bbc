/*
 * When run, tells native code that the whole download queue has finished.
 */
package org.cocos2dx.lib;

/*package*/ class DownloadQueueFinishedRunnable implements Runnable {
    @Override
    public void run() {
        Cocos2dxHelper.nativeAllDownloadQueueFinished();
    }
}
