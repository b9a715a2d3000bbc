package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

/**
 * 初始化的 回调处理，成功 和 失败
 *
 */
public interface InitListener {

    /**
     * SDK 初始化成功
     */
    void onInitSuccess(ResultCode resultCode);

    /**
     * SDK 初始化失败
     */
    void onInitFail(ResultCode resultCode);
}
