/*
 * Android Handler that turns messages into UI actions on the activity it holds. message.what picks
 * the branch, and message.obj, getData() or arg1 carries that branch's input. The branches show an
 * Ok-only dialog, a list dialog, a dialog that finishes the activity, or an edit-box dialog; open
 * a URL with ACTION_VIEW; show a WebBrowserDialog; start MyWebBrowserActivity; or open a system
 * settings screen. The dialog listener classes reach the activity through this handler's
 * activityRef field.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.AppUtils;
import com.miratra.MyWebBrowserActivity;
import com.miratra.WebBrowserDialog;

import java.lang.ref.WeakReference;

/**
 * Handles UI requests posted to the activity: dialogs, URLs,
 * the in-app browser and system settings screens.
 */
public class ActivityMessageHandler extends Handler {
    /**
     * Package-visible so that AlertItemClickListener and FinishOnClickListener can reach the
     * activity. Held weakly, so this handler does not keep the activity reachable on its own.
     */
    WeakReference<Cocos2dxActivity> activityRef;
    public ActivityMessageHandler(Cocos2dxActivity activity) {
        this.activityRef = new WeakReference<Cocos2dxActivity>(activity);
    }


    /**
     * message.obj must be a MessageBoxParams. The single Ok button has a listener that does
     * nothing, so tapping it only dismisses the dialog. Touches outside the dialog do not cancel
     * it.
     */
    private void showMessageDialog(Message message) {
        final Cocos2dxActivity mActivity = activityRef.get();
        MessageBoxParams params = (MessageBoxParams) message.obj;
        AlertDialog mBox = new AlertDialog.Builder(mActivity)
            .setTitle(params.title).setMessage(params.message)
            .setPositiveButton("Ok", new NoOpClickListener(this))
            .create();
        mBox.setCanceledOnTouchOutside(false);
        mBox.show();
    }

    /**
     * Builds a horizontal layout that holds one TextView for the message and sets it as the
     * dialog's custom view above the item list. A tapped item's index goes to
     * AlertItemClickListener. BackKeyListener swallows the back key, so only the cancelable flag
     * decides whether an outside touch closes the dialog.
     */
    private void showListDialog(String title, String message, String[] items, boolean cancelable) {
        LinearLayout linLayout = new LinearLayout(activityRef.get());
        linLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        linLayout.setLayoutParams(layoutParams);
        TextView messagetv = new TextView(activityRef.get());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins both come from AppUtils.dpToPx applied to 3.0F.
        params.leftMargin = params.rightMargin = AppUtils.dpToPx(activityRef.get(), 3.0F);
        messagetv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        linLayout.addView(messagetv, params);
        AlertDialog mBox = new AlertDialog.Builder(activityRef.get())
                .setTitle(title)
                .setView(linLayout)
                .setOnKeyListener(new BackKeyListener(this))
                .setItems(items, new AlertItemClickListener(this))
                .create();
        mBox.setCanceledOnTouchOutside(cancelable);
        // The text is set after create() and still shows, because messagetv is the same object
        // that was placed in the dialog's view.
        messagetv.setText(message);

        mBox.show();
    }
    /**
     * The Ok button finishes the activity through FinishOnClickListener. setCancelable(false)
     * blocks the back key and outside touches, so Ok is the only way to close the dialog.
     */
    private void showFinishDialog(Message message) {
        final Cocos2dxActivity mActivity = activityRef.get();
        MessageBoxParams params = (MessageBoxParams) message.obj;
        AlertDialog mBox = new AlertDialog.Builder(mActivity)
            .setTitle(params.title).setMessage(params.message)
            .setPositiveButton("Ok", new FinishOnClickListener(this))
            .create();
        mBox.setCancelable(false);
        mBox.show();
    }
    /**
     * message.obj must be an EditBoxMessage; each of its fields goes straight into the
     * EditBoxDialog constructor.
     */
    private void showEditBoxDialog(Message message) {
        EditBoxMessage editBox = (EditBoxMessage) message.obj;
        EditBoxDialog mDialog = new EditBoxDialog(activityRef.get(),
                editBox.title, editBox.content, editBox.inputMode, editBox.inputFlag, editBox.returnType, editBox.maxLength);
        mDialog.show();
    }
    @Override
    public void handleMessage(Message message) {
        WebBrowserDialog mBrow;

        // Each code casts message.obj or reads getData() in its own way, so a sender must pair the
        // what value with the matching payload, or the cast throws ClassCastException.
        switch (message.what) {
            case 1:
                showMessageDialog(message);
                break;
            case 7:
                // For code 7, message.obj must be an AlertDialogParams.
                AlertDialogParams params = (AlertDialogParams) message.obj;
                showListDialog(params.title, params.message, params.items, params.cancelable);
                break;
			case 2:
                showFinishDialog(message);
                break;
            case 3: {
                showEditBoxDialog(message);
            }break;

			case 4: {
                // For code 4, message.obj is a URL string, handed to whichever activity handles
                // ACTION_VIEW for it.
                String url = (String) message.obj;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activityRef.get().startActivity(intent);
			}break;

            case 5: {
                // Code 5 reads all of its arguments from the message's Bundle.
                Bundle bundle = message.getData();
                String mUrl = bundle.getString("url");
                // width and height are stored as floats and truncated toward zero, so 320.9f
                // becomes 320.
                int mWidth = (int) bundle.getFloat("width");
                int mHeight = (int) bundle.getFloat("height");
                boolean mNavBarOn = bundle.getBoolean("navBarOn");
                boolean mToolBarOn = bundle.getBoolean("toolBarOn");
                int origFPS = bundle.getInt("origFPS");
                boolean hideCloseBtn = bundle.getBoolean("hideCloseBtn");
                mBrow = new WebBrowserDialog(activityRef.get(), mUrl, mWidth, mHeight, mNavBarOn, mToolBarOn, origFPS, hideCloseBtn);
                mBrow.show();
            }break;

            case 6: {
                Bundle bundle = message.getData();
                // Code 6 passes the whole Bundle on as extras, so the sender must set whatever
                // keys MyWebBrowserActivity reads.
                Intent browserIntent = new Intent(activityRef.get(), MyWebBrowserActivity.class);
                browserIntent.putExtras(bundle);
                activityRef.get().startActivity(browserIntent);
            }break;

            //Settings
            case 8: {
                Intent intent;
                // arg1 picks one of eight settings screens, numbered 0 through 7.
                switch( message.arg1 ){
                    case 0:
                        intent = new Intent(Settings.ACTION_SETTINGS); // ACTION:系统设置
                        break;
                    case 1:
                        intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS); // ACTION:飞行模式
                        break;
                    case 2:
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS); // ACTION:无线设置
                        break;
                    case 3:
                        intent = new Intent(Settings.ACTION_WIFI_SETTINGS); // ACTION:WiFi设置
                        break;
                    case 4:
                        intent = new Intent(Settings.ACTION_APN_SETTINGS); // ACTION:APN设置
                        break;
                    case 5:
                        intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS); // ACTION:输入法设置
                        break;
                    case 6:
                        intent = new Intent(Settings.ACTION_SOUND_SETTINGS); // ACTION:声音设置
                        break;
                    case 7:
                        intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS); // ACTION:应用程序设置
                        break;
                    // Any other arg1 leaves the method without starting an activity.
                    default:
                        return;
                }
                activityRef.get().startActivity(intent);
            }break;

            // Unrecognised what codes are ignored.
            default:
                break;
        }
    }
}
