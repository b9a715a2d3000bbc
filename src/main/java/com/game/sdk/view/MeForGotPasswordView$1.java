/*
 * Callback for the SMS code request. It closes the progress dialog on either outcome and shows the
 * server message as a toast on failure. On success it starts the resend countdown on the button it
 * was built with.
 */
package com.game.sdk.view;

import android.content.Context;
import android.widget.Button;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;

//发送短信验证码回调
class MeForGotPasswordView$1 implements InitListener {
    MeForGotPasswordView$1(MeForGotPasswordView view, Button button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void onInitFail(ResultCode resultCode) {
        DialogUtil.dismissDialogOnly();
        if(resultCode != null){
            Toast.makeText(context, resultCode.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInitSuccess(ResultCode resultCode) {
        // The countdown starts only when a result object arrives, but the dialog is closed even
        // for a null result.
        if(resultCode != null){
            MeForGotPasswordView.startCountDown(button);
        }
        DialogUtil.dismissDialogOnly();
    }

    private MeForGotPasswordView view;
    private final Button button;
    private final Context context;
}
