package com.game.sdk.init;

import com.game.sdk.domain.ResultCode;

/**
 * 请求数据的 结果 成功 和 失败
 *
 */
public interface ResultListener {

    /**
     * @param resultCode 成功
     */
    void onSuccess(ResultCode resultCode);

    /**
     * @param resultCode 失败
     */
    void onFailure(ResultCode resultCode);

}
