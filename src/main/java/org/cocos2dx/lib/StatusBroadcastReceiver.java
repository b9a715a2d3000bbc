/*
 * Reads the integer extra "code" (defaulting to -1 when absent) and the string extra "msg". For
 * code 0 it reports status 2 with msg; for any other code it reports status 0 with a combined
 * text. It then unregisters activity.statusReceiver, so it reacts to one broadcast only.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusBroadcastReceiver extends BroadcastReceiver {
    final Cocos2dxActivity activity;
    StatusBroadcastReceiver(Cocos2dxActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", -1);
        String msg = intent.getStringExtra("msg");
        switch (code) {
            case 0:
                activity.onStatusReceived(2, msg);
                break;
            default:
                // A broadcast with neither extra yields "code=-1, msg=null", since string
                // concatenation prints a null reference as null.
                activity.onStatusReceived(0, "code="+code+", msg="+msg);
                break;
        }
        activity.unregisterReceiver(activity.statusReceiver);
    }
}
