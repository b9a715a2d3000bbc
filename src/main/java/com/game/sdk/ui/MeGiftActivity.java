/*
 * Activity showing the gift list. onCreate builds a MeGiftView, shows its content view through
 * BaseActivity.showView and registers the activity with ActivityTaskManager under a fixed name.
 * onDestroy removes that entry, then hides the floating window if other registered activities
 * remain or updates its visibility otherwise.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.MeGiftView;

/**
 * 礼包列表
 *
 */
public class MeGiftActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window finishes the activity.
        setFinishOnTouchOutside(true);
        MeGiftView view = new MeGiftView(this);
        super.showView(view.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeGiftActivity", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity("MeGiftActivity");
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
                if (event.getRepeatCount() == 0) {//按住后退键不能弹出多个Activity
                    Log.i("", "true");
                    MeGiftActivity.this.finish();
                    handled = true;
                } else {
                    // Repeated back events from a held key go to the default handling instead of
                    // finishing again.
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
