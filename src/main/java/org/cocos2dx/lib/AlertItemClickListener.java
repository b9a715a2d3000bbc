/*
 * Receives a list-dialog item tap and passes its index to the activity's GL thread as an
 * AlertClickRunnable, so native code handles the click there.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class AlertItemClickListener implements DialogInterface.OnClickListener {
    final ActivityMessageHandler owner;
    AlertItemClickListener(ActivityMessageHandler handler) {
        super();
        this.owner = handler;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.activityRef.get().runOnGLThread(new AlertClickRunnable(this, which));
    }
}
