/*
 * Bare full-screen activity that starts a payment. When launched with a "type" extra of "pay", it
 * runs startPay on the UI thread. startPay takes the amount, callback info and pay URL from the
 * ActivityPayParam singleton and passes them to SFOnlineHelper.pay. The activity is added to
 * ExitAppUtils on create and removed on destroy. Each of the three payment listener callbacks logs
 * its value and calls exitCurrent.
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.game.sdk.utils.ActivityPayParam;
import com.game.sdk.utils.ExitAppUtils;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 调用充值时启动此activity
 *
 */
public class SDKActivity extends Activity {

    protected final String tag = "SDKActivity";
    /**
     * 玩家充值的activity
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both window calls come before any content is set, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        ExitAppUtils.getInstance().addActivity(this);
        if (getIntent() != null) {
            String type = getIntent().getStringExtra("type");
            // Any other type, or no type at all, leaves the activity open with no payment started.
            if ("pay".equals(type)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startPay();
                    }
                });
            }
        }
    }

    /**
     * Each callback ends by closing the current activity through ExitAppUtils, so this screen
     * lasts only until the payment reports back.
     */
    final SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {


        @Override
        public void onOderNo(String orderNo) {
            Log.i(tag, "" + orderNo);
            ExitAppUtils.getInstance().exitCurrent();
        }

        @Override
        public void onFailed(String errorString) {
            Log.i(tag, "onFailed:" + errorString);
            ExitAppUtils.getInstance().exitCurrent();
        }

        @Override
        public void onSuccess(String orderString) {
            Log.i(tag, "onSuccess:" + orderString);
            ExitAppUtils.getInstance().exitCurrent();
        }
    };

    /**
     * 客户端调用充值接口
     */
    final void startPay() {
        ActivityPayParam payParam = ActivityPayParam.getInstance();
        // The amount is multiplied by 10 and truncated to an int, so an amount of 6.57 gives 65.7
        // and is passed as 65.
        SFOnlineHelper.pay(this, 10, "", (int) (10.0F * payParam.amount), payParam.callBackInfo, payParam.payUrl, payResultListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        ExitAppUtils.getInstance().delActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
