/*
 * When run, reports the file name of one finished download to native code via
 * Cocos2dxHelper.nativeDownloadSuccessOne.
 */
package org.cocos2dx.lib;

/*package*/ class DownloadSuccessRunnable implements Runnable {
    private final String fileName;
    DownloadSuccessRunnable(String fileName) {
        super();
        this.fileName = fileName;
    }
    @Override
    public void run() {
        Cocos2dxHelper.nativeDownloadSuccessOne(this.fileName);
    }
}
