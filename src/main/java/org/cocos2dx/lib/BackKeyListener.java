/*
 * Key listener for the list dialog. It returns true for the back key, which consumes it so back
 * never closes the dialog; for every other key it returns false, leaving default handling in
 * place.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*package*/ class BackKeyListener implements DialogInterface.OnKeyListener {
    final ActivityMessageHandler owner;
    BackKeyListener(ActivityMessageHandler handler) {
        super();
        this.owner = handler;
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键
            return true;
        }
        return false;
    }
}
