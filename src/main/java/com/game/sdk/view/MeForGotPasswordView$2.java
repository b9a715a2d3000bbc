/*
 * Countdown timer that locks the send-code button while it runs, greying it and showing the
 * seconds left. When time is up it makes the button clickable and green again with a retry label.
 * Drawables are looked up through the static activity held by the screen class.
 */
package com.game.sdk.view;

import android.os.CountDownTimer;
import android.widget.Button;

import com.game.sdk.util.MResource;

class MeForGotPasswordView$2 extends CountDownTimer {
    MeForGotPasswordView$2(long millisInFuture, long countDownInterval, Button button) {
        // Fixed values of 60000 ms and 1000 ms go to the timer, whatever is passed in.
        super(60000, 1000);
        this.button = button;
    }

    @Override
    public void onFinish() {
        if(button != null){
            button.setClickable(true);
            button.setBackgroundResource(MResource.getIdByName(MeForGotPasswordView.activity, "drawable", "button_green1"));
            button.setText("重新获取");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(button != null){
            button.setClickable(false);
            button.setBackgroundResource(MResource.getIdByName(MeForGotPasswordView.activity, "drawable", "button_gray"));
            // Integer division truncates, so 59400 ms left shows as 59秒.
            button.setText(millisUntilFinished/1000+"秒");
        }

    }

    private final Button button;

}
