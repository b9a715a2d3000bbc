/*
 * Listener for the notice request. A successful non-null result copies gameid and catalogid into
 * YTAppService and is logged; a failure is only logged, leaving those fields unchanged.
 */
package com.game.sdk.init;

import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.domain.ResultCode;

/**
 * 初始化公告 回调结果打印
 *
 */
final class InitResultLogger implements InitListener {

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        if (resultCode != null) {
            YTAppService.gameId = resultCode.gameid;
            YTAppService.catalogId = resultCode.catalogid;
            Log.i("ResultCode", "结果:" + resultCode);
        }
    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        Log.i("ResultCode", "结果:" + resultCode);
    }

}
