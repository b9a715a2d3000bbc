/*
 * Button listener whose onClick does nothing, so closing the message box is left to the dialog's
 * own dismiss-on-click behaviour.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ActivityMessageHandler owner;
    NoOpClickListener(ActivityMessageHandler handler){
        super();
        this.owner = handler;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {}
}
