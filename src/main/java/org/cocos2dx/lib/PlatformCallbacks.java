/*
 * Operations an activity provides to the engine: dialogs, opening URLs, in-app browsing, settings
 * screens, keeping the screen on, photo and identifier requests, starting a file copy, and running
 * work on the GL thread.
 */
package org.cocos2dx.lib;

public interface PlatformCallbacks {
    public void getMyUniqueIdentifier();
    public void getPhoto(int port, String id, float projectWidth, float projectHeight, String projectPath);
    public void setKeepScreenOn(boolean value);
    public void showAlertDialog(String title, String message, String[] items, boolean cancelable);
    public void openURL(String url);
    public void openSetting(int SETTING_ID);
    public void runOnGLThread(Runnable runnable);
    public void showDialog(String message, String title, boolean finish);
    public void openWebBrowserInApp(String Url, float xRatio, float yRatio, boolean isNavBarOn, boolean isToolBarOn, int origFPS, boolean usePopupWindow, boolean useHorizontalScreen);
    public void startCopyThread(String dest, String[] files);
}
