/*
 * Drives GameActivity under Robolectric and checks that each UI job the engine can ask for either
 * shows the expected Android UI or reaches the engine. The jobs covered are message and finish
 * boxes, edit-box dialogs, URLs and settings screens, list dialogs, the clipboard, asset copying,
 * unzipping, touches, the accelerometer and lifecycle calls. Before each test, start() clears
 * EngineStandIn's static record, registers an accelerometer and builds a fresh resumed activity.
 * Work posted to the main looper only runs when idle() drains it, so tests idle before reading
 * dialogs or started intents. Work sent to the GL thread is awaited with EngineStandIn.await or
 * flushGL before received() is checked, and find() walks a dialog's view tree to reach its
 * widgets.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.miratra.AppUtils;
import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The engine's UI jobs, started from the launcher as the native game would call them. */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {
    /**
     * Kept, not only the activity, so the lifecycle test can pause, resume, stop and destroy the
     * same instance.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @Before
    public void start() {
        // Must run first: the record and limits are static, so lines from an earlier test would
        // otherwise break exact-list checks such as the one in
        // touchLifecycleSensorAndStatusReachEngine.
        EngineStandIn.reset();
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added before setup() so a default accelerometer exists when the activity starts
        // listening; the lifecycle test later fetches it again with getDefaultSensor to send its
        // event.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() creates, starts and resumes the activity, which is why the exact lists checked
        // later begin with onResume.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Posted main-thread work, such as showing a dialog or starting an activity, stays queued
     * until this runs it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, so a dialog posted by the call just made is already shown; without that,
     * getLatestDialog would give the previous dialog or null.
     */
    private static AlertDialog latestAlert() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageBoxAndFinishBox() {
        activity.showDialog("网络已断开", "提示", false);
        AlertDialog box = latestAlert();
        assertEquals("提示", shadowOf(box).getTitle().toString());
        assertEquals("网络已断开", shadowOf(box).getMessage().toString());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(box.isShowing());
        // The plain message box only closes; contrast the finish box below, whose button ends the
        // activity.
        assertFalse(activity.isFinishing());

        // Enough space: no box. Too little (less than 20 MiB beyond the content): a finish box.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are block count, free blocks and available blocks at ShadowStatFs's
        // 4096-byte block size. Here 20000 blocks give 81,920,000 B (about 78 MiB), which is well
        // over 20 MiB. Below, 5000 blocks give 20,480,000 B, which is under 20 MiB (20,971,520 B)
        // before the content is even added.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 20000, 20000);
        assertTrue(AppUtils.checkStorageSpace(activity, 1024));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 5000, 5000);
        assertFalse(AppUtils.checkStorageSpace(activity, 1024));
        box = latestAlert();
        assertEquals("SD卡空间不足，请清理后再试", shadowOf(box).getMessage().toString());
        // Not cancelable, so back cannot dismiss it; the button is the only way out, and it
        // finishes the activity.
        assertFalse(shadowOf(box).isCancelable());
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editBoxTextReachesEngine() throws Exception {
        // The arguments are title, content, input mode, input flag, return type and the maximum
        // length in characters.
        Cocos2dxHelper.showEditTextDialog("昵称", "玩家", 6, -1, 1, 4);
        idle();
        EditBoxDialog dialog = (EditBoxDialog) ShadowDialog.getLatestDialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        field.append("一号ABC");   // longer than maxLength 4: cut to 玩家一号
        // DONE both closes the dialog and sends the text; await is used because the result reaches
        // the engine off the test thread. The numbers: 2 characters of content plus 5 appended
        // make 7, which is cut to 4.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        assertEquals("editTextDialogResult 玩家一号", EngineStandIn.await("editTextDialogResult"));

        // A maximum length of 0 leaves the text uncut, as "pw1" arriving whole shows; IME_NULL,
        // the code a hardware Enter sends, also confirms.
        Cocos2dxHelper.showEditTextDialog("密码", "", 6, 0, 1, 0);
        idle();
        field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        field.setText("pw1");
        field.onEditorAction(EditorInfo.IME_NULL);
        // flushGL waits for everything queued on the GL thread, so the result line is recorded
        // before received() is read.
        EngineStandIn.flushGL(activity);
        assertTrue(EngineStandIn.received().contains("editTextDialogResult pw1"));
    }

    /**
     * Opens with maximum length 0 (no cut) and returns the dialog's field after idling so the
     * dialog exists.
     */
    private static EditText editBox(String content, int inputMode, int inputFlag, int returnType) {
        Cocos2dxHelper.showEditTextDialog("喊话", content, inputMode, inputFlag, returnType, 0);
        idle();
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    @Test
    public void editBoxConfirmsFromTheKeyboardInEveryModeAndReturnType() throws Exception {
        // 7 input modes by 5 return types give 35 dialogs, each confirmed exactly once, which is
        // the count checked after the loops.
        for (int mode = 0; mode < 7; mode++) {
            for (int ret = 0; ret < 5; ret++) {
                EditorInfo ei = new EditorInfo();
                // onCreateInputConnection fills ei with the options a soft keyboard would see for
                // this field.
                InputConnection ic = editBox("今晚八点 攻城!", mode, -1, ret).onCreateInputConnection(ei);
                // The keyboard shows an action key only for an action other than none, and not on a multi-line field.
                assertEquals(0, ei.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                assertNotEquals(EditorInfo.IME_ACTION_NONE, ei.imeOptions & EditorInfo.IME_MASK_ACTION);
                // Sends the very action the keyboard's key would send, through the connection, as
                // pressing that key does.
                ic.performEditorAction(ei.imeOptions & EditorInfo.IME_MASK_ACTION);
            }
        }
        EngineStandIn.flushGL(activity);
        // Every dialog sends the same text, so a missing or a doubled confirmation in any
        // combination changes the 35.
        assertEquals(35, Collections.frequency(EngineStandIn.received(), "editTextDialogResult 今晚八点 攻城!"));
    }

    @Test
    public void passwordEditBoxMasksInEveryMode() {
        for (int mode = 0; mode < 7; mode++) {
            // Input flag 0 is the password flag; six digits must show as six bullets. The layout's
            // text is read so the check sees what is drawn, not the stored digits.
            assertEquals("••••••", editBox("735901", mode, 0, 1).getLayout().getText().toString());
        }
    }

    @Test
    public void editBoxShowsItsTitleOnceAndFieldAcrossTheScreen() {
        EditText field = editBox("", 0, -1, 0);
        // find returns the first TextView in depth-first order, and EditText is itself a TextView.
        // The title therefore matches only if a separate title view comes before the field.
        assertEquals("喊话", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        // The field must be exactly as wide as the display in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, field.getWidth());
    }

    @Test
    public void openUrlAndSettings() {
        // The start is posted, so the test idles before taking the next started activity.
        activity.openURL("http://app.portal.example/notice.html");
        idle();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://app.portal.example/notice.html", i.getDataString());

        // The index in this array is the setting code that must open that action.
        String[] actions = { Settings.ACTION_SETTINGS, Settings.ACTION_AIRPLANE_MODE_SETTINGS,
                Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_APN_SETTINGS,
                Settings.ACTION_INPUT_METHOD_SETTINGS, Settings.ACTION_SOUND_SETTINGS,
                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS };
        for (int code = 0; code < actions.length; code++) {
            activity.openSetting(code);
            idle();
            assertEquals(actions[code], shadowOf(activity).getNextStartedActivity().getAction());
        }
        // Code 8 is past the table: nothing starts, and since each earlier intent was already
        // taken from the queue, the next one is null.
        activity.openSetting(8);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listDialogTapReachesEngineOnGLThread() throws Exception {
        activity.showAlertDialog("选择", "请选择房间", new String[] { "新手场", "高手场", "大师场" }, false);
        AlertDialog dialog = latestAlert();
        // Back is swallowed: the dialog stays.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("大师场", shadow.getItems()[2].toString());
        shadow.clickOnItem(2);
        assertEquals("alertViewOnClick 2", EngineStandIn.await("alertViewOnClick"));
        // threadOf gives the name recorded by keep, which proves the tap is forwarded on the GL
        // thread rather than the UI thread.
        assertTrue(EngineStandIn.threadOf("alertViewOnClick").startsWith("GLThread"));
    }

    @Test
    public void clipboardCopyFilesAndUnzip() throws Exception {
        // The copy is posted to the main thread, so the test idles before reading the clipboard.
        Cocos2dxHelper.copyToClipboard("房间号 8086");
        idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("房间号 8086", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Asset files are copied; an existing file is kept; a missing asset is logged.
        File dest = new File(activity.getFilesDir(), "res");
        // An existing ytsdk.properties with "old" content checks that the copy keeps a file
        // already present.
        dest.mkdirs();
        Files.write(new File(dest, "ytsdk.properties").toPath(), "old".getBytes());
        activity.startCopyThread(dest.getPath(), new String[] { "config.properties", "ytsdk.properties", "none.png" });
        // The copy runs on its own thread; the test waits for the failure line of the missing
        // asset before reading the files.
        EngineStandIn.await("log copy none.png failed");
        byte[] asset = activity.getAssets().open("config.properties").readAllBytes();
        assertEquals(new String(asset), new String(Files.readAllBytes(new File(dest, "config.properties").toPath())));
        assertEquals("old", new String(Files.readAllBytes(new File(dest, "ytsdk.properties").toPath())));

        File zip = new File(activity.getCacheDir(), "pack.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry without data; the archive holds three entries: ui/, ui/a.txt and
            // b.txt.
            zos.putNextEntry(new ZipEntry("ui/"));
            zos.putNextEntry(new ZipEntry("ui/a.txt"));
            zos.write("甲".getBytes(StandardCharsets.UTF_8));
            zos.putNextEntry(new ZipEntry("b.txt"));
            zos.write("b".getBytes());
        }
        File out = new File(activity.getFilesDir(), "pack");
        Cocos2dxHelper.unzipFile(zip.getPath(), out.getPath(), true);
        assertEquals("unzipFinish true success", EngineStandIn.await("unzipFinish"));
        assertEquals("甲", new String(Files.readAllBytes(new File(out, "ui/a.txt").toPath()), StandardCharsets.UTF_8));
        // 0.6666667 is 2/3 as a float, matching two of the three entries done.
        assertTrue(EngineStandIn.received().contains("unzipProgress 0.6666667"));

        Cocos2dxHelper.unzipFile(new File(activity.getCacheDir(), "gone.zip").getPath(), out.getPath(), true);
        // Waits for the failed finish first, then checks its exact message.
        EngineStandIn.await("unzipFinish false");
        assertTrue(EngineStandIn.received().contains("unzipFinish false zipFile not exist"));
    }

    @Test
    public void touchLifecycleSensorAndStatusReachEngine() throws Exception {
        // Flushing first makes sure the onResume from setup is recorded ahead of the broadcast's
        // line in the exact list below.
        EngineStandIn.flushGL(activity);
        // The status broadcast is taken once: the receiver then unregisters itself.
        for (int code : new int[] { 3, 0 }) {
            // Code 3 is sent first and then code 0; only code=3 shows in the expected list,
            // because the second broadcast finds no receiver. setPackage keeps the broadcast
            // within the app.
            activity.sendBroadcast(new Intent(Cocos2dxActivity.ACTION_STATUS).setPackage(activity.getPackageName())
                    .putExtra("code", code).putExtra("msg", "更新失败"));
            idle();
        }
        View gl = Cocos2dxGLSurfaceView.instance;
        // Down at (10,20), a move to (12,25), then up. Begin and end are sent per finger; a move
        // is sent as arrays of ids, xs and ys.
        gl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        gl.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 12f, 25f, 0));
        gl.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 12f, 25f, 0));
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The values and timestamp 42 must reach the engine unchanged.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] { 0.5f, -1f, 9.8f }).setTimestamp(42L).build());
        controller.pause();
        // Pausing must unregister the accelerometer listener.
        assertTrue(shadowOf(sm).getListeners().isEmpty());
        controller.resume();
        controller.pause().stop().destroy();
        EngineStandIn.await("onDestroy");
        // The whole list is compared, so the order of every call counts. The resume and pause
        // between the two pause calls add a second onResume and onPause.
        assertEquals("[onResume, log status 0: code=3, msg=更新失败, touchesBegin 0 10.0 20.0, touchesMove [0] [12.0] [25.0], "
                + "touchesEnd 0 12.0 25.0, accelerometer 0.5 -1.0 9.8 42, onPause, onResume, onPause, onDestroy]",
                EngineStandIn.received().toString());
    }

    @Test
    public void engineIsInitialisedWithTheSurfaceSize() throws Exception {
        Cocos2dxGLSurfaceView gl = Cocos2dxGLSurfaceView.instance;
        // As Android calls them on the GL thread: created, then changed with the surface's size.
        activity.runOnGLThread(() -> {
            // Called on the GL thread, as Android calls them. The expected "init 320 470" is
            // whatever getWidth and getHeight give under this test setup.
            gl.renderer.onSurfaceCreated(null, null);
            gl.renderer.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        });
        assertEquals("init 320 470", EngineStandIn.await("init"));
    }

    @Test
    public void cancelEndsEveryFingerDown() throws Exception {
        View gl = Cocos2dxGLSurfaceView.instance;
        gl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        // ACTION_POINTER_DOWN is 5 and the pointer index shift is 8, so 5 | (1 << 8) = 261 marks
        // finger 1 going down.
        gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        // A cancel must send touchesEnd for each finger still down, with its last coordinates.
        gl.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_CANCEL));
        EngineStandIn.flushGL(activity);
        assertEquals("[onResume, touchesBegin 0 10.0 20.0, touchesBegin 1 200.0 300.0, touchesEnd 0 10.0 20.0, "
                + "touchesEnd 1 200.0 300.0]", EngineStandIn.received().toString());
    }

    /**
     * Builds a two-pointer event, with ids 0 and 1 at (10,20) and (200,300), at event time 5.
     */
    private static MotionEvent twoFingers(int action) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = 10f; a.y = 20f; b.x = 200f; b.y = 300f;
        return MotionEvent.obtain(0, 5, action, 2, new int[] { 0, 1 }, new MotionEvent.PointerCoords[] { a, b }, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Depth-first search that checks v itself first; it returns the first match, or null when
     * there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
