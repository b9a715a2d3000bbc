/*
 * Recharge screen. onCreate shows a RechargeView, kept in the static rechargeView field, and
 * registers with ActivityTaskManager and EventBus. When a user with a non-empty mem_id is present,
 * it also queries that user's resources with a RechargeInfoCallback. CouponInfo events tagged
 * "recharge" select the event's card in the view, and startRecharge requests coupons with a
 * CouponLoadCallback. onActivityResult finishes when no data returns; otherwise it starts
 * RechargeCallBackActivity with status 9000 for a success string and 0 for anything else.
 * onDestroy unregisters from both and clears the static view.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.CardBean;
import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.pay.CouponInfo;
import com.game.sdk.pay.PayOrderSubmitter;
import com.game.sdk.util.ActivityTaskManager;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.ToolsUtil;
import com.game.sdk.view.RechargeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值界面
 *
 */
public class RechargeActivity extends BaseActivity {

    ArrayList<CardBean> cardList;

    /**
     * The field is static so code outside this activity can reach the current view; onDestroy sets
     * it back to null, and the coupon event handler checks for null before using it.
     */
    public static RechargeView rechargeView;

    double rebateRate = 0;
    double coinRate = 0;


    /**
     * This issues the same query as onCreate but skips the null check on YTAppService.userInfo, so
     * callers must make sure userInfo is set.
     */
    private void queryUserResource() {
        PayOrderSubmitter.queryInfo(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token, YTAppService.ipAddrId, RechargeActivity.this, "获取用户资源", new RechargeInfoCallback(RechargeActivity.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        rechargeView = new RechargeView(this);
        super.showView(rechargeView.getContentView());
        ActivityTaskManager.getInstance().putActivity("RechargeActivity", this);
        //查询用户资源信息
        if (YTAppService.userInfo != null) {
            if (ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
                PayOrderSubmitter.queryInfo(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token, YTAppService.ipAddrId, RechargeActivity.this, "获取用户资源", new RechargeInfoCallback(RechargeActivity.this));
            }
        }
        // This is registered after the view is built, so any CouponInfo event delivered from then
        // on finds rechargeView set.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().removeActivity("RechargeActivity");
        if (ActivityTaskManager.getInstance().size() > 0) {
            FloatWindow.hide();
        } else {
            FloatWindow.updateVisibility();
        }
        // Clearing the field keeps the static reference from holding the destroyed activity's
        // view; onEventMainThread does nothing while it is null.
        rechargeView = null;
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent finishes the activity and drops its registry entry without starting
        // the result screen.
        if (data == null) {
            //用户取消直接finish
            RechargeActivity.this.finish();
            ActivityTaskManager.getInstance().removeActivity("RechargeActivity");

        } else {
            // Only "success", compared without regard to case, counts as paid, so "SUCCESS" starts
            // the result screen with status 9000. An empty, missing or other value such as "fail"
            // starts it with status 0.
            String payResult = data.getExtras().getString("resultCode");
            if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("success")) {
                Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("status", 9000);
                RechargeActivity.this.startActivity(intent);
                //支付成功
                ActivityTaskManager.getInstance().removeActivity("RechargeActivity");


            } else {
                //支付失败
                Intent intent = new Intent(RechargeActivity.this, RechargeCallBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("status", 0);
                RechargeActivity.this.startActivity(intent);
                ActivityTaskManager.getInstance().removeActivity("RechargeActivity");

            }
            // The superclass is called only when data is present.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Subscribe
    public void onEventMainThread(CouponInfo event) {
        // Events carrying any other token are ignored and leave the view's selection unchanged.
        if (event.getToken().equals("recharge")) {
            if (rechargeView != null) {
                rechargeView.selectCard(event.getCard());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {//按住后退键不能弹出多个Activity
                    Log.i("", "true");
                    RechargeActivity.this.finish();

                    handled = true;
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    public final void startRecharge(Context context) {

        // This requires YTAppService.userInfo to be set; without a usable mem_id it dismisses the
        // progress dialog and shows a short toast instead of requesting coupons.
        if (ToolsUtil.isNotNull(YTAppService.userInfo.mem_id)) {
            CouponInfo.requestCoupons(YTAppService.userInfo.mem_id, YTAppService.userInfo.user_token, "", context, "", "", "", "", new CouponLoadCallback(this, context));

        } else {
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }
    }
}
