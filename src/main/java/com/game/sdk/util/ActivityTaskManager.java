/*
 * Singleton registry of open SDK screens by name, so code can close a screen it did not start, as
 * the coupon listeners do with "CardActivity".
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/**
 * 打开着的sdk界面
 */
public class ActivityTaskManager {

	private static ActivityTaskManager instance;
	private final HashMap<String, Activity> activityMap = new HashMap<String, Activity>();

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void putActivity(String name, Activity activity) {
		// Putting a name that is already present replaces the old entry without finishing that
		// activity.
		activityMap.put(name, activity);
	}

	/**
	 * 关闭并移除
	 */
	public void removeActivity(String name) {
		Activity activity = activityMap.remove(name);
		// An unknown name does nothing, and a screen that is already finishing is not finished
		// twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	public int size() {
		return activityMap.size();
	}

	/**
	 * 发起请求的界面是否还在
	 */
	public boolean isLoginStatus(Context context) {
		if (context instanceof Activity) {
			return !((Activity) context).isFinishing();
		}
		// A context that is not an activity counts as present when it is not null; null gives
		// false.
		return context != null;
	}
}
