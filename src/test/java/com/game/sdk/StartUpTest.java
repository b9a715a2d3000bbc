package com.game.sdk;

import static com.game.sdk.ui.FloatFlow.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.yaoyao.stub.ActivityStubImpl;
import com.belsanex.cn.ganga.yaoyao.stub.RoleInfo;
import com.game.sdk.jni.JniMgr;
import com.game.sdk.ui.LoginActivity;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.PreferencesUtil;
import com.game.sdk.utils.AjaxWait;
import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.StandInServer;
import com.vellazo.qipa.host.sdk.InitEndpoints;
import com.vellazo.qipa.host.sdk.SdkWire;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The start-up jobs: the game's first JniMgr calls, the SDK init against the stand-in servers, the heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Start-up settings passed by the engine; when it passes "", they come from
     * assets/config.properties instead.
     */
    private static final String PARAMS = "{\"userurl\":\"http://game.server.example/u\",\"payurl\":\"http://game.server.example/p\"}";
    private GameActivity game;

    @Before
    public void start() throws Exception {
        SdkWire.reset();
        InitEndpoints.install();
        // a new process: nothing of an earlier run is left in the SDK's statics
        if (ActivityStubImpl.sdk != null) ActivityStubImpl.sdk.recycle();
        SDKMgr.initialized = false;
        // loginUser is private, so reflection clears it; otherwise a login from an earlier test
        // would leak into this one.
        java.lang.reflect.Field user = SDKMgr.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        user.set(null, null);
        AjaxWait.getInstance().remove("loginRet");
        YTAppService.ipAddrId = "";
        YTAppService.gameId = null;
        YTAppService.heartbeatCycle = 0;
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        JniMgr.setCurrentActivity(game);
    }

    private boolean loginOpened() {
        // Reading the next started intent consumes it, so each call sees only activities started
        // since the last call.
        Intent i = shadowOf(game).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName());
    }

    private long served(String path) {
        // Counts the server log lines that end with the path, one per request served.
        return StandInServer.get().log.stream().filter(l -> l.endsWith(" " + path)).count();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
    }

    private void initAndWait() throws Exception {
        JniMgr.initSDK("6001", 0, "", PARAMS);
        waitFor(this::loginOpened);
        // Init is done only when the ip area, the game id and the stored ADAVERT settings have all
        // arrived; the login screen opens before that.
        waitFor(() -> "440100".equals(YTAppService.ipAddrId) && YTAppService.gameId != null
                && PreferencesUtil.readsharedPreferencesBean(game, "ADAVERT") != null);
    }

    @Test
    public void initStartsTheSdkAndOpensLogin() throws Exception {
        initAndWait();
        assertEquals("http://game.server.example/p", SDKMgr.mappro.get("payurl"));
        // init data came back over the encoded wire (the request's signature was accepted)
        assertEquals(1, YTAppService.initFlag);
        assertEquals("127.0.0.1", YTAppService.ipAddress);
        assertEquals("欢迎来到游戏", YTAppService.initInfo);
        assertEquals("80001234", YTAppService.qq);
        assertEquals("1001", YTAppService.gameId);
        assertEquals("12", YTAppService.catalogId);
        ShadowAlarmManager.ScheduledAlarm beat = alarms().getNextScheduledAlarm();
        // The heartbeat repeats every 300,000 ms, five minutes, aimed at MyBroadCastReceiver.
        assertEquals(300_000L, beat.interval);
        assertEquals(MyBroadCastReceiver.class.getName(),
                shadowOf(beat.operation).getSavedIntent().getComponent().getClassName());
        // Before any login the login return reports code -2.
        assertEquals(-2, new JSONObject(JniMgr.getLoginReturn()).getInt("code"));
        // the engine starts again with "": the settings come from assets/config.properties
        JniMgr.initSDK("6001", 0, "", "");
        waitFor(this::loginOpened);
        assertEquals("http://game.server.example/login/check", SDKMgr.mappro.get("userurl"));
        // The second initSDK did not call the server again; one init request serves both starts.
        assertEquals(1, served("/sdk/init.php"));
    }

    @Test
    public void refusedInitIsRetriedThenToasted() throws Exception {
        InitEndpoints.closedMsg = "游戏维护中，请稍后再试";
        JniMgr.initSDK("6001", 0, "", "");
        waitFor(() -> "游戏维护中，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused init is tried three times before the toast, and no heartbeat is scheduled.
        assertEquals(3, served("/sdk/init.php"));
        assertEquals(0, YTAppService.heartbeatCycle);
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void unreadableInitReplyIsRetriedThenToasted() throws Exception {
        SdkWire.route("/sdk/init.php", p -> "<html>502 Bad Gateway</html>");
        JniMgr.initSDK("6001", 0, "", "");
        waitFor(() -> "初始化sdk失败".equals(ShadowToast.getTextOfLatestToast()));
        // An unreadable reply is likewise tried three times before its own toast.
        assertEquals(3, served("/sdk/init.php"));
    }

    @Test
    public void initDataThatIsNotJsonEndsTheLoading() throws Exception {
        SdkWire.route("/sdk/init.php", p -> SdkWire.ok("初始化成功", "维护中"));
        JniMgr.initSDK("6001", 0, "", "");
        // A success reply whose data is not JSON is not retried; the loading dialog closes after a
        // single request.
        waitFor(() -> served("/sdk/init.php") == 1 && !DialogUtil.isShowing());
        assertEquals(0, YTAppService.heartbeatCycle);
    }

    @Test
    public void aggregatorFailureIsTheLoginReturn() throws Exception {
        String factory = SFOnlineHelper.adapterFactory;
        // A factory class that does not exist makes the aggregator fail; the finally block
        // restores the static so later tests get the real one.
        SFOnlineHelper.adapterFactory = "com.belsanex.cn.ganga.yaoyao.stub.NoSuchFactory";
        try {
            JniMgr.initSDK("6001", 0, "", PARAMS);
            waitFor(() -> JniMgr.getLoginReturn().contains("-1"));
        } finally {
            SFOnlineHelper.adapterFactory = factory;
        }
        assertFalse(JniMgr.isInitOK());
        // On that failure no login screen opens and the init server is never asked.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, served("/sdk/init.php"));
    }

    @Test
    public void stateBeforeAnyLogin() throws Exception {
        JSONObject ret = new JSONObject(JniMgr.getLoginReturn());
        assertEquals(-2, ret.getInt("code"));
        assertEquals("获取数据失败", ret.getString("msg"));
        assertFalse(JniMgr.isInitOK());
        // -1 is what isUserInvalid reports while no user has been checked.
        assertEquals(-1, JniMgr.isUserInvalid());
    }

    @Test
    public void roleDataMusicAndLeavingTheActivity() throws Exception {
        initAndWait();
        String ok = "{\"msg\":\"账号有效\",\"code\":0}";
        // Every call returns the same valid-account text; the role and server ids of a normal call
        // are stored in RoleInfo.
        assertEquals(ok, JniMgr.postInfoToPf("r100", "勇者", 35, 2, "s7", ""));
        assertEquals("r100", RoleInfo.getInstance().getRoleId());
        assertEquals("s7", RoleInfo.getInstance().getServerId());
        // extra data: with a type it goes to setData, without one nothing is sent; a bad text is ignored
        assertEquals(ok, JniMgr.postInfoToPf("r200", "法师", 1, 0, "s8", "{\"type\":\"enterServer\",\"zone\":\"8\"}"));
        assertEquals(ok, JniMgr.postInfoToPf("r200", "法师", 1, 0, "s8", "{\"zone\":\"8\"}"));
        assertEquals(ok, JniMgr.postInfoToPf("r200", "法师", 1, 0, "s8", "{zone"));
        // None of the three calls with extra data changed the stored role, which still holds the
        // first call's values.
        assertEquals("r100", RoleInfo.getInstance().getRoleId());
        assertEquals("s7", RoleInfo.getInstance().getServerId());
        assertTrue(JniMgr.isMusicEnabled());
        JniMgr.exitActivity();
        assertTrue(game.isFinishing());
    }

    @Test
    public void heartbeatOnlyWhileInFront() throws Exception {
        initAndWait();
        ShadowAlarmManager.ScheduledAlarm beat = alarms().getNextScheduledAlarm();
        // the receiver asks the ActivityManager of the context the alarm's intent was made with
        ActivityManager am = (ActivityManager) shadowOf(beat.operation).getSavedContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(me));
        // While the process is cached, the beat sends nothing.
        beat.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        me.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        beat.operation.send();
        waitFor(() -> served("/sdk/heartbeat.php") > 0);
        beat.operation.send();
        waitFor(() -> InitEndpoints.heartbeats.size() == 2);
        // Gives any stray request time to arrive; exactly two then proves the cached beat added
        // none.
        Thread.sleep(50);
        assertEquals(2, served("/sdk/heartbeat.php"));
    }
}
