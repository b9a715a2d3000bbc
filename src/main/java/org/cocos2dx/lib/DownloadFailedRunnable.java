/*
 * When run, reports the file name of one failed download to native code via
 * Cocos2dxHelper.nativeDownloadFailedOne.
 */
package org.cocos2dx.lib;

/*package*/ class DownloadFailedRunnable implements Runnable {
    private final String fileName;
    DownloadFailedRunnable(String fileName) {
        super();
        this.fileName = fileName;
    }
    @Override
    public void run() {
        Cocos2dxHelper.nativeDownloadFailedOne(this.fileName);
    }
}
