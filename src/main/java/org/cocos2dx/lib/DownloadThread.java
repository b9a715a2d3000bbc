package org.cocos2dx.lib;

import com.miratra.AppUtils;

/*package*/ class DownloadThread extends Thread {
    private final String url;
    private final String savePath;
    private final boolean isOverWrite;
    DownloadThread(String url, String savePath, boolean isOverWrite) {
        super();
        this.url = url;
        this.savePath = savePath;
        this.isOverWrite = isOverWrite;
    }
    @Override
    public void run() {
        // Unzips on this thread so the starter is not blocked. The last two flags are fixed for
        // every download.
        AppUtils.unzip(this.url, savePath, this.isOverWrite, false, true);
    }
}
