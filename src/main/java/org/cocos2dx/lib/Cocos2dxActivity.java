/*
 * Sets up the engine's screen and routes its platform requests to Android. onCreate builds a frame
 * with a hidden EditText under the GL view, gives the view its renderer and text field, and
 * registers the status receiver. The lifecycle resumes and pauses the view and the accelerometer
 * in mirrored order. Most PlatformCallbacks methods only post a numbered message to
 * ActivityMessageHandler instead of acting directly.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The game's activity: holds the GL view with its renderer and hidden text field, and carries out
 * the engine's UI requests through ActivityMessageHandler.
 */
public class Cocos2dxActivity extends Activity implements PlatformCallbacks {
    /** Action of the status broadcast ("code" int, "msg" String) that StatusBroadcastReceiver reads. */
    public static final String ACTION_STATUS = "org.cocos2dx.lib.STATUS";

    ActivityMessageHandler handler;
    Cocos2dxGLSurfaceView glSurfaceView;
    BroadcastReceiver statusReceiver;
    private Cocos2dxAccelerometer accelerometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so Cocos2dxHelper has this activity as its context before the engine starts.
        Cocos2dxHelper.context = this;
        handler = new ActivityMessageHandler(this);

        FrameLayout frameLayout = new FrameLayout(this);
        // Added first, the field sits beneath the GL view in the frame, out of sight but still
        // able to take IME input.
        EditText editText = new EditText(this);
        frameLayout.addView(editText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        frameLayout.addView(glSurfaceView);
        // setRenderer may be called only once per view and starts the GL thread, so the renderer
        // is set right after the view is built.
        glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        glSurfaceView.setEditText(editText);
        setContentView(frameLayout);

        accelerometer = new Cocos2dxAccelerometer(this);
        statusReceiver = new StatusBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_STATUS);
        // Android 13 added the export flag; not exported means only this app's broadcasts arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(statusReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view resumes before the sensor starts, so readings have a running GL thread to be
        // queued to.
        glSurfaceView.onResume();
        accelerometer.enable();
    }

    @Override
    protected void onPause() {
        // The reverse of onResume: the sensor stops before the GL thread pauses.
        accelerometer.disable();
        glSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the GL thread can still run the engine's shutdown.
        Cocos2dxGLSurfaceView.destroy();
        try {
            unregisterReceiver(statusReceiver);
        } catch (IllegalArgumentException e) {
            // StatusBroadcastReceiver already unregistered it
        }
        super.onDestroy();
    }

    /** Status 2 is success, 0 an error; both go to the engine's log. */
    void onStatusReceived(int status, String msg) {
        Cocos2dxHelper.LogToEngine("status " + status + ": " + msg);
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        // Work for the engine must run on the GL thread; queueEvent runs it there.
        glSurfaceView.queueEvent(runnable);
    }

    @Override
    public void getMyUniqueIdentifier() {
    }

    @Override
    public void getPhoto(int port, String id, float projectWidth, float projectHeight, String projectPath) {
    }

    @Override
    public void setKeepScreenOn(boolean value) {
        // Affects only this window while it is shown.
        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void showAlertDialog(String title, String message, String[] items, boolean cancelable) {
        // Message 7 carries all of the dialog's fields in one object.
        handler.obtainMessage(7, new AlertDialogParams(title, message, items, cancelable)).sendToTarget();
    }

    @Override
    public void openURL(String url) {
        handler.obtainMessage(4, url).sendToTarget();
    }

    @Override
    public void openSetting(int SETTING_ID) {
        // Message 8 carries the id in arg1 and no object.
        handler.obtainMessage(8, SETTING_ID, 0).sendToTarget();
    }

    @Override
    public void showDialog(String message, String title, boolean finish) {
        // finish picks message 2 and otherwise 1; both carry the title and the message.
        handler.obtainMessage(finish ? 2 : 1, new MessageBoxParams(title, message)).sendToTarget();
    }

    /** The ratios are of the screen size; a popup window is the dialog (5), otherwise the activity (6). */
    @Override
    public void openWebBrowserInApp(String Url, float xRatio, float yRatio, boolean isNavBarOn, boolean isToolBarOn, int origFPS, boolean usePopupWindow, boolean useHorizontalScreen) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bundle bundle = new Bundle();
        bundle.putString("url", Url);
        // Ratios become pixels, e.g. xRatio 0.8 on a 1080-pixel-wide screen gives width 864.0.
        bundle.putFloat("width", xRatio * dm.widthPixels);
        bundle.putFloat("height", yRatio * dm.heightPixels);
        bundle.putBoolean("navBarOn", isNavBarOn);
        bundle.putBoolean("toolBarOn", isToolBarOn);
        bundle.putInt("origFPS", origFPS);
        bundle.putBoolean("useHorizontalScreen", useHorizontalScreen);
        // Both paths get the same bundle; MyWebBrowserActivity ignores width and height.
        Message message = handler.obtainMessage(usePopupWindow ? 5 : 6);
        message.setData(bundle);
        message.sendToTarget();
    }

    @Override
    public void startCopyThread(String dest, String[] files) {
        // Each call starts its own thread, so copies started together run side by side.
        new CopyThread(files, dest, false).start();
    }
}
