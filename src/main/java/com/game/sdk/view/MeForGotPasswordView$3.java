/*
 * Callback for the password reset request. On success it closes the dialog, finishes the activity
 * held in the screen's static field and toasts the server message. On failure it closes the dialog
 * and toasts the message.
 */
package com.game.sdk.view;

import android.content.Context;
import android.widget.Toast;

import com.game.sdk.domain.ResultCode;
import com.game.sdk.init.InitListener;
import com.game.sdk.util.DialogUtil;

//忘记密码回调
class MeForGotPasswordView$3 implements InitListener {
    MeForGotPasswordView$3(MeForGotPasswordView view, Context context) {
        this.context = context;
    }

    @Override
    public void onInitFail(ResultCode resultcode) {
        // With a null result neither branch does anything, so the dialog stays open.
        if(resultcode != null){
            DialogUtil.dismissDialogOnly();
            Toast.makeText(context, resultcode.msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInitSuccess(ResultCode resultcode) {
        if(resultcode != null){
            DialogUtil.dismissDialogOnly();
            MeForGotPasswordView.activity.finish();
            Toast.makeText(context, resultcode.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private MeForGotPasswordView view;
    private final Context context;
}
