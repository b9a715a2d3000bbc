package com.vellazo.qipa;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellazo.qipa.host.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start command: runs the launcher with the stand-ins and prints what shows. */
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
        System.out.print(out);
        assertFalse(activity.isFinishing());
    }

    private static void print(View v, String indent, StringBuilder out) {
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof TextView) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ", out);
        }
    }
}
