// Stand-in for the system's app-ops service where AppOpsManager.checkOp(int, int, String) asks it (as
// FloatWindow.hasOverlayPermission does): it answers the mode kept for the app and operation (Robolectric's
// ShadowAppOpsManager.setMode, as the settings screen sets it; allowed unless set), where Robolectric's own
// service would answer allowed whatever was set.
package com.vellazo.qipa.host;

import android.app.AppOpsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;

@Implements(AppOpsManager.class)
public class AppOpsStandIn extends ShadowAppOpsManager {

    @Implementation
    protected int checkOp(int op, int uid, String packageName) {
        // Gives the mode without throwing, unlike AppOpsManager.checkOp, which throws
        // SecurityException for an errored mode.
        return checkOpNoThrow(op, uid, packageName);
    }
}
