/*
 * Integer result codes shared across the SDK, held as constants in an interface. Success is the
 * only positive code; every failure case has its own negative value.
 */
package com.game.sdk.constant;

/**
 * Sdk中用到的返回码
 */
public interface Code {
    /**
     * Success is 1, the only positive value here; each of the other codes is negative.
     */
    public final static int SUCCESS = 1;

    /**
     * 失败
     */
    public final static int FAILE = -1;

    public final static int PF_ERROR = -2;

    /**
     * sdk错误
     */
    public final static int SDK_RROR = -3;

    /**
     * 用户退出
     */
    public final static int SDK_USER_EXIT = -4;

    /**
     * 订单重复提交
     */
    public final static int DUPLICATE_ORDER = -5;

    /**
     * 扩展字段不符合规范
     */
    public final static int EXTRA_CONTENT_INVAILD = -6;

    /**
     * 扩展参数不合法
     */
    public final static int INVAILD_EXTRA = -7;

    /**
     * 网络连接出现错误
     */
    public final static int SOCKET_ERROR = -8;

    /**
     * 服务器错误
     */
    public final static int SERVER_ERROR = -10;

    /**
     * 服务器未响应
     */
    public final static int SERVER_NOT_ANSWER = -100;

    /**
     * 未初始化
     */
    public final static int NO_INIT = -111;
}
