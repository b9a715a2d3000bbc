/*
 * Runs the game through Cocos2dxActivity and, after each base lifecycle step, forwards the same
 * event to SFOnlineHelper, so the SDK sees every transition in order. On creation it also hands
 * itself to ActivityHolder and JniMgr.
 */
package com.vellazo.qipa;

import android.content.Intent;
import android.os.Bundle;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.game.sdk.jni.JniMgr;

import org.cocos2dx.extensions.speech.ActivityHolder;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the game's activity. Cocos2dxActivity builds the engine's view and starts it; the activity's
 * lifecycle is handed on to the aggregator SDK.
 */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super first, so the engine's view and message handler exist before the activity is
        // handed out.
        super.onCreate(savedInstanceState);
        ActivityHolder.setActivity(this);
        JniMgr.setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        // Every forward follows super, so the SDK acts only after the engine has handled the same
        // event.
        super.onStop();
        SFOnlineHelper.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SFOnlineHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SFOnlineHelper.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SFOnlineHelper.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy first shuts the engine down through Cocos2dxGLSurfaceView.destroy, then
        // the SDK is told.
        super.onDestroy();
        SFOnlineHelper.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SFOnlineHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the SDK started reach it only through this forward.
        SFOnlineHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
