/*
 * Stores one Activity statically; SpeechEngineJava reads it when first built, so setActivity must
 * run before that.
 */
package org.cocos2dx.extensions.speech;

import android.app.Activity;

/**
 * 拿到Activity环境
 */
public class ActivityHolder {
    static Activity activity = null;
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity mActivity) {
        activity = mActivity;
    }
}
