/*
 * Button listener for ActivityMessageHandler's finish dialog: any click finishes the activity held
 * in the handler's activityRef.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ActivityMessageHandler owner;
    FinishOnClickListener(ActivityMessageHandler handler){
        super();
        this.owner = handler;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activityRef.get().finish();
    }
}
