/*
 * Holds per-session init values (an operator string, an SDK parameter string, and the game
 * server's id and name) in one lazily created shared instance. Callers fill it through the setters
 * and read it back elsewhere through getInstance; setInstance can replace the shared object.
 */
package com.game.sdk.utils;

/**
 * 数据保存类
 */
public class ActivityInitParam {

    /**
     * 单例
     */
    private static ActivityInitParam instance;

    private String operator;

    private String sdkParam;

    /**
     * 游戏的服务器ID
     */
    private int serverId;

    /**
     * 服务器名称
     */
    private String serverName;

    /**
     * 获取单例
     *
     * @return ActivityInitParam 返回实例
     */
    public static ActivityInitParam getInstance() {
        if (instance == null) {
            instance = new ActivityInitParam();
        }
        return instance;
    }

    /**
     * 设置实例
     *
     * @param instance ActivityInitParam 指定实例
     */
    public static void setInstance(ActivityInitParam instance) {
        // Passing null makes the next getInstance call create a fresh, empty instance.
        ActivityInitParam.instance = instance;
    }

    public String getOperator() {
        return operator;
    }

    public String getSdkparam() {
        return sdkParam;
    }

    /**
     * Returns 0 until setServerid has been called.
     */
    public int getServerid() {
        return serverId;
    }

    public String getServername() {
        return serverName;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSdkparam(String sdkparam) {
        this.sdkParam = sdkparam;
    }

    public void setServerid(int serverid) {
        this.serverId = serverid;
    }

    public void setServername(String servername) {
        this.serverName = servername;
    }
}
