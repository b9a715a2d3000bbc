/*
 * Run on the GL thread after a list-dialog tap, it sends the chosen item index to native code
 * through Cocos2dxHelper.nativeAlertViewOnClick.
 */
package org.cocos2dx.lib;

/*package*/ class AlertClickRunnable implements Runnable {
    final AlertItemClickListener owner;
    private final int id;

    AlertClickRunnable(AlertItemClickListener listener, int which) {
        super();
        this.owner = listener;
        id = which;
    }

    @Override
    public void run() {
        Cocos2dxHelper.nativeAlertViewOnClick(id);
    }
}
