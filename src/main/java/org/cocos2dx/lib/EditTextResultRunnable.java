/*
 * When run, hands the edit dialog's result bytes as given to native code through
 * Cocos2dxHelper.nativeSetEditTextDialogResult.
 */
package org.cocos2dx.lib;

/*package*/ class EditTextResultRunnable implements Runnable {
    private final byte[] result;
    EditTextResultRunnable(byte[] result) {
        super();
        this.result = result;
    }
    @Override
    public void run() {
        Cocos2dxHelper.nativeSetEditTextDialogResult(result);
    }
}
