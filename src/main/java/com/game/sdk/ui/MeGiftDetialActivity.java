/*
 * Activity showing one gift's details. onCreate reads the serialized GiftBean from the "giftbean"
 * extra and the "position" extra, passes both to a MeGiftDetialView and shows its content view. It
 * registers with ActivityTaskManager under its class name. onDestroy removes that entry, then
 * hides the floating window while other registered activities remain or updates its visibility
 * when none do.
 */
package com.game.sdk.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.bean.GiftBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.view.MeGiftDetialView;

/**
 * 礼包详情
 *
 */
public class MeGiftDetialActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        // The cast assumes the extra holds a GiftBean; when the extra is absent the view receives
        // null.
        GiftBean giftBean = (GiftBean) getIntent().getSerializableExtra("giftbean");
        // Without a "position" extra the view receives -1.
        int position = this.getIntent().getIntExtra("position", -1);
        MeGiftDetialView view = new MeGiftDetialView(this,giftBean, position);
        super.showView(view.getContentView());
        ActivityTaskManager.getInstance().putActivity("MeGiftDetialActivity", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity("MeGiftDetialActivity");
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
                    MeGiftDetialActivity.this.finish();
                    handled = true;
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
