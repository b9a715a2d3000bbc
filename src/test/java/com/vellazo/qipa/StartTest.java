package com.vellazo.qipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.jni.JniMgr;
import com.game.sdk.ui.LoginActivity;
import com.vellazo.qipa.host.EngineStandIn;
import com.vellazo.qipa.host.sdk.InitEndpoints;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start command: runs the launcher with the stand-ins, plays the engine's opening call (initSDK) and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() throws Exception {
        EngineStandIn.reset();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        EngineStandIn.flushGL(activity);
        StringBuilder out = new StringBuilder("started " + activity.getClass().getName() + "\n");
        print(activity.getWindow().getDecorView(), "  ", out);
        out.append("dialog: ").append(ShadowDialog.getLatestDialog()).append('\n');
        out.append("engine received: ").append(EngineStandIn.received()).append('\n');
        // The launcher must still be running before the SDK call is made.
        assertFalse(activity.isFinishing());
        // The SDK wire and endpoints are reset and installed only after launch, so the requests
        // answered here are the ones initSDK makes.
        SdkWire.reset();
        InitEndpoints.install();
        LoginEndpoints.install();
        JniMgr.initSDK("", 0, "", "");
        Intent next = null;
        // Polls every 5 ms for at most 8 s, idling the main looper so that work the SDK posts
        // there can start an activity.
        for (long end = System.currentTimeMillis() + 8000; next == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("no screen opened", next != null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The recorded intent is used to build and set up the activity, since Robolectric does not
        // launch it by itself.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        out.append("initSDK -> started ").append(login.getClass().getName()).append('\n');
        print(login.getWindow().getDecorView(), "  ", out);
        System.out.print(out);
    }

    /**
     * Appends one line per view: the indent, the class, the resource id name if one is set, the
     * quoted text for a TextView, and "(hidden)" for INVISIBLE or GONE; children are indented two
     * more spaces.
     */
    private static void print(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        // getResourceEntryName is called only when an id is set, since NO_ID has no entry.
        if (v.getId() != View.NO_ID) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ", out);
        }
    }
}
