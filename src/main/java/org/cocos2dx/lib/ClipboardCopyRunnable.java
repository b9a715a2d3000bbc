/*
 * When run, puts the given text on the system clipboard through the legacy
 * android.text.ClipboardManager, using the context stored in Cocos2dxHelper.context.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.ClipboardManager;

/*package*/ class ClipboardCopyRunnable implements Runnable {
    private final String text;
    ClipboardCopyRunnable(String text) {
        super();
        this.text = text;
    }
    @Override
    public void run() {
        ((ClipboardManager) Cocos2dxHelper.context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }
}
