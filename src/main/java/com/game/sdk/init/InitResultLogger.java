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
    public void onInitSuccess(ResultCode resultStr) {
        if (resultStr != null) {
            YTAppService.gameId = resultStr.gameid;
            YTAppService.catalogId = resultStr.catalogid;
            Log.i("ResultCode", "结果:" + resultStr);
        }
    }

    @Override
    public void onInitFail(ResultCode resultStr) {
        Log.i("ResultCode", "结果:" + resultStr);
    }

}
