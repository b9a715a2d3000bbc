/*
 * Background thread that calls Cocos2dxHelper.copyFiles once with the given file list, destination
 * and overwrite flag, keeping the copy off the calling thread.
 */
package org.cocos2dx.lib;

/*package*/ class CopyThread extends Thread {
    private final String[] files;
    private final String dest;
    private final boolean isOverWrite;
    CopyThread(String[] files, String dest,boolean isOverWrite) {
        super();
        this.files = files;
        this.dest = dest;
        this.isOverWrite = isOverWrite;
    }
    @Override
    public void run() {
		Cocos2dxHelper.copyFiles(this.files, dest,this.isOverWrite);
    }
}
