/*
 * Keeps the current payment's amount, pay URL and callback info in public fields of one lazily
 * created shared instance that callers read and write directly.
 */
package com.game.sdk.utils;

/**
 * 数据保存类
 */
public class ActivityPayParam {

    /**
     * 单例
     */
    private static ActivityPayParam instance;

    public float amount;

    public String payUrl;

    public String callBackInfo;

    /**
     * 获取单例
     *
     * @return ActivityPayParam 返回实例
     */
    public static ActivityPayParam getInstance() {
        if (instance == null) {
            instance = new ActivityPayParam();
        }
        return instance;
    }
}
