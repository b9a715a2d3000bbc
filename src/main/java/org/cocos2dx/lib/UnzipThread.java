/*
 * Unpacks one archive on a background thread. The constructor stores the source, the target folder
 * and the overwrite choice. Starting the thread hands them to the shared unzip routine together
 * with two fixed flags.
 */
package org.cocos2dx.lib;

import com.miratra.AppUtils;

/*package*/ class UnzipThread extends Thread {
    private final String zipPath;
    private final String savePath;
    private final boolean isOverWrite;
    UnzipThread(String zipPath, String savePath, boolean isOverWrite) {
        super();
        this.zipPath = zipPath;
        this.savePath = savePath;
        this.isOverWrite = isOverWrite;
    }
    @Override
    public void run() {
        // Unzips on this thread so the starter is not blocked. The last two flags are fixed for
        // every unzip.
        AppUtils.unzip(this.zipPath, savePath, this.isOverWrite, false, true);
    }
}
