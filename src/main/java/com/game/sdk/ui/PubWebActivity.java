/*
 * Activity hosting a PubWebView. It finishes on an outside touch and registers with
 * ActivityTaskManager under its name. On destroy it removes that entry, then hides the floating
 * window or updates its visibility depending on whether other registered activities remain. Unlike
 * the other screens here, it hands every key, back included, to the superclass handler.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.PubWebView;

public class PubWebActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        String url = null;
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        PubWebView pubWebView = new PubWebView(this);
        super.showView(pubWebView.getContentView());
        ActivityTaskManager.getInstance().putActivity("PubWebActivity", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity("PubWebActivity");
        if (ActivityTaskManager.getInstance().size() > 0) {
            FloatWindow.hide();
        } else {
            FloatWindow.updateVisibility();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Both branches defer to the superclass, so the back key gets the default handling
                // whether the press is first or repeated.
                if (event.getRepeatCount() == 0) {
                    handled = super.onKeyDown(keyCode, event);
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

}
