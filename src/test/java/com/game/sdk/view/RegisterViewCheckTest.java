/*
 * Fills the register form on a plain activity and taps the button, reading the toast each set of
 * inputs produces. The bad inputs stop before any request. The one good input sends a request, and
 * the fake server answers it later with a wrong-code toast.
 */
package com.game.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.game.sdk.YTSDKManager;
import com.vellazo.qipa.R;
import com.vellazo.qipa.host.sdk.LoginEndpoints;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The phone register page's checks, in the order it makes them; only good input reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterViewCheckTest {
    private Activity activity;

    /**
     * The toasts are reset before the tap, so a null return means the tap showed no toast right
     * away.
     */
    private String register(String phone, String code, String pwd) {
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ShadowToast.reset();
        activity.findViewById(R.id.btn_game_in).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneAndPasswordChecks() throws Exception {
        SdkWire.reset();
        LoginEndpoints.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // `getInstance` runs before the view is built.
        YTSDKManager.getInstance(activity);
        activity.setContentView(new RegisterView(activity, null).getContentView());

        String badPhone = "手机号码输入不正确，请重新输入！", badPwd = "密码只能由6至16位16位英文或数字组成";
        // A number starting 128 fails the phone check even though it is 11 digits.
        assertEquals(badPhone, register("12800138000", "123456", "abc123"));
        // A code of only a space counts as missing.
        assertEquals("请输入验证号", register("13800138000", " ", "abc123"));
        assertEquals("请输入密码", register("15800138000", "123456", ""));
        // Five characters is too short, seventeen too long, and Chinese characters are refused,
        // all with one message.
        assertEquals(badPwd, register("17800138000", "123456", "abc12"));
        assertEquals(badPwd, register("13800138000", "123456", "abcdefghij1234567"));
        assertEquals(badPwd, register("13800138000", "123456", "密码abc123"));

        // Sixteen letters and digits passes every local check, so no toast appears until the
        // server answers.
        assertNull(register("14800138000", "123456", "abcdefghij123456"));
        // The answer comes on another thread, so this loops for up to 20 seconds, running the main
        // looper each pass, until the wrong-code toast shows.
        long end = System.currentTimeMillis() + 20000;
        while (!"验证码错误".equals(ShadowToast.getTextOfLatestToast())) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
