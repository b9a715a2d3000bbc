/*
 * Tracks open Activities in one shared list so the app can finish them all or just the newest.
 * addActivity appends in registration order, exitCurrent finishes the last one added, and exit
 * finishes every tracked Activity and empties the list. List access is synchronized on the
 * singleton, while getInstance creates it with double-checked locking on a separate static lock.
 */
package com.game.sdk.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取当前所有打开的Activity类,以便直接关闭
 */
public class ExitAppUtils {

    /**
     * 单例
     */
    private static ExitAppUtils instance;

    /**
     * 锁定
     */
    private static byte[] lock = new byte[0];

    private List<Activity> activities;

    private ExitAppUtils() {
        activities = new LinkedList<Activity>();
    }

    /**
     * 获取单例
     *
     * @return ExitAppUtils 返回实例
     */
    public static ExitAppUtils getInstance() {
        if (ExitAppUtils.instance == null) {
            synchronized (lock) {
                if (ExitAppUtils.instance == null) {
                    ExitAppUtils.instance = new ExitAppUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity类
     *
     * @param activity Activity 指定类
     */
    public void addActivity(Activity activity) {
        synchronized (this) {
            activities.add(activity);
        }
    }

    /**
     * 删除Activity类
     *
     * @param activity Activity 指定类
     */
    public void delActivity(Activity activity) {
        synchronized (this) {
            if (activities != null) {
                for (Activity act : activities) {
                    if (act.equals(activity)) {
                        // Breaks right after removing so the for-each iterator never advances over
                        // the changed list.
                        activities.remove(activity);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 关闭所有打开Activity
     */
    public void exit() {
        synchronized (this) {
            List<Activity> lists = activities;
            // While finishing, the field is null, so any delActivity reached re-entrantly on this
            // thread (the monitor is reentrant) skips the list being iterated; the emptied list is
            // put back afterwards.
            activities = null;
            for (Activity activity : lists) {
                activity.finish();
            }
            lists.clear();
            activities = lists;
        }
    }

    public void exitCurrent() {
        synchronized (this) {
            if (activities.size() > 0) {
                Activity activity = activities.get(activities.size() - 1);
                // Re-enters delActivity under the same monitor, removing the Activity before it is
                // finished.
                delActivity(activity);
                activity.finish();
            }
        }
    }
}
