/*
 * Connects Android input and lifecycle to the engine. Touches and pause or resume become runnables
 * queued to the GL thread. Keyboard and text-field requests from the engine are posted to a
 * main-looper handler that handleMessage serves, since views may only be changed on the UI thread.
 * The static instance, editText and handler are taken by the latest view built and setEditText, so
 * only one view may be live at a time, and setEditText must run before any keyboard message is
 * handled.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The game's view. Touches and lifecycle go to the renderer on the GL thread; the hidden editText
 * carries IME input, which ImeTextWatcher reports as edits.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView implements Handler.Callback {
    private static final int SET_TEXT = 1;
    private static final int SET_CURSOR = 2;
    private static final int OPEN_KEYBOARD = 3;
    private static final int CLOSE_KEYBOARD = 4;
    private static final int HIDE_KEYBOARD = 5;

    /**
     * The latest view built; destroy and the accelerometer use it, so it must be set before either
     * runs.
     */
    static Cocos2dxGLSurfaceView instance;
    static EditText editText;
    static String editTextContent = "";
    private static Handler handler;
    Cocos2dxRenderer renderer;
    private ImeTextWatcher textWatcher;
    /**
     * Whether the watcher should stay attached; read and written only in handleMessage on the main
     * thread.
     */
    private boolean keyboardOpen;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
        // Each new view replaces the shared handler; messages already queued still go to the view
        // whose handler posted them.
        handler = new Handler(Looper.getMainLooper(), this);
        // Lets the view take focus back from the hidden field when the keyboard is hidden.
        setFocusableInTouchMode(true);
    }

    void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.renderer = renderer;
        setRenderer(renderer);
    }

    void setEditText(EditText text) {
        editText = text;
        textWatcher = new ImeTextWatcher(this);
        editText.setOnEditorActionListener(textWatcher);
    }

    /** May be called from the GL thread: the field is changed on the UI thread, unseen by the watcher. */
    public static void setEditTextString(String text) {
        handler.obtainMessage(SET_TEXT, text).sendToTarget();
    }

    public static void setEditTextCursorPos(int pos) {
        handler.obtainMessage(SET_CURSOR, pos, 0).sendToTarget();
    }

    /** open shows the keyboard on the field; password masks it; numeric asks for digits. */
    public void setKeyboardState(boolean open, boolean password, boolean numeric) {
        // arg1 carries password and arg2 numeric, each 1 or 0; closing ignores both.
        handler.obtainMessage(open ? OPEN_KEYBOARD : CLOSE_KEYBOARD, password ? 1 : 0, numeric ? 1 : 0).sendToTarget();
    }

    void hideKeyboard() {
        handler.sendEmptyMessage(HIDE_KEYBOARD);
        // The engine is told on the GL thread that the IME detached.
        queueEvent(new ImeDetachRunnable(this));
    }

    void insertText(String beforeText, String text, int start, int count) {
        // An insert deletes nothing: typing "b" after "a" gives start 1, insert length 1, delete
        // length 0.
        queueEvent(new TextModifyRunnable(this, text, start, count, 0, beforeText));
    }

    void deleteText(String beforeText, int start, int count) {
        // A deletion sends empty text with count as the delete length, e.g. backspace at the end
        // of "ab" gives start 1, delete 1.
        queueEvent(new TextModifyRunnable(this, "", start, 0, count, beforeText));
    }

    void replaceText(String beforeText, String text, int start, int before, int count) {
        // count new characters replace before old ones, e.g. "teh" corrected to "the" at 0 gives
        // insert 3, delete 3.
        queueEvent(new TextModifyRunnable(this, text, start, count, before, beforeText));
    }

    @Override
    public boolean handleMessage(Message msg) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (msg.what) {
            case SET_TEXT:
                editText.removeTextChangedListener(textWatcher);
                editText.setText((String) msg.obj);
                // Reattaching only while the keyboard is open keeps a closed keyboard from sending
                // edit reports later.
                if (keyboardOpen) editText.addTextChangedListener(textWatcher);
                break;
            case SET_CURSOR:
                editText.setSelection(msg.arg1);
                break;
            case OPEN_KEYBOARD:
                // Both setters set the text again; the watcher must not report that.
                editText.removeTextChangedListener(textWatcher);
                // numeric picks the number class with the number-password variation, otherwise the
                // text class, e.g. password on and numeric off gives TYPE_CLASS_TEXT |
                // TYPE_TEXT_VARIATION_PASSWORD.
                editText.setInputType(msg.arg2 == 1
                        ? InputType.TYPE_CLASS_NUMBER | (msg.arg1 == 1 ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0)
                        : InputType.TYPE_CLASS_TEXT | (msg.arg1 == 1 ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
                editText.setTransformationMethod(msg.arg1 == 1 ? new PasswordMaskTransformation(this) : null);
                // The watcher's baseline is the field's current text, so its first report is
                // measured against that.
                textWatcher.setLastText(editText.getText().toString());
                editText.addTextChangedListener(textWatcher);
                keyboardOpen = true;
                editText.requestFocus();
                // The field must hold focus before showSoftInput, or the request has no target.
                imm.showSoftInput(editText, 0);
                break;
            case CLOSE_KEYBOARD:
                editText.removeTextChangedListener(textWatcher);
                keyboardOpen = false;
                break;
            case HIDE_KEYBOARD:
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Focus goes back to the GL view, so the hidden field no longer holds it.
                requestFocus();
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All pointers are copied each time; single-pointer actions use only the acting index.
        int pointerNumber = event.getPointerCount();
        int[] ids = new int[pointerNumber];
        float[] xs = new float[pointerNumber];
        float[] ys = new float[pointerNumber];
        for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
        int index = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On ACTION_DOWN the only pointer is at index 0.
                queueEvent(new RendererActionRunnable(this, ids[0], xs[0], ys[0]));
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // getActionIndex picks the pointer that just went down, e.g. index 1 for a second
                // finger.
                queueEvent(new RendererEventRunnable(this, ids[index], xs[index], ys[index]));
                break;
            case MotionEvent.ACTION_MOVE:
                queueEvent(new RendererArrayRunnable(this, ids, xs, ys));
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // For ACTION_UP the index is 0, so one path serves both the last finger and an
                // earlier finger lifting.
                queueEvent(new RendererActionUpRunnable(this, ids[index], xs[index], ys[index]));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends every tracked touch as if all fingers had lifted.
                for (int i = 0; i < pointerNumber; i++) {
                    queueEvent(new RendererActionUpRunnable(this, ids[i], xs[i], ys[i]));
                }
                break;
        }
        // Always consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void onPause() {
        // Queued before super.onPause, so the engine pauses while the GL thread is still running.
        queueEvent(new RendererPauseRunnable(this));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued after super.onResume, once the GL thread runs again.
        queueEvent(new RendererResumeRunnable(this));
    }

    /**
     * Waits (at most a second) for the engine: the view's detach, which follows, ends the GL thread
     * and drops what it has not run yet.
     */
    static void destroy() {
        // The FutureTask completes once the engine's runnable has run, which lets this thread wait
        // for it.
        FutureTask<Void> destroyed = new FutureTask<>(new RendererDestroyRunnable(), null);
        instance.queueEvent(destroyed);
        try {
            // The timeout covers a stalled GL thread; the activity goes on shutting down either
            // way.
            destroyed.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w("Cocos2dxGLSurfaceView", "engine not destroyed", e);
        }
    }

    native boolean nativeOnModifyText(String text, int start, int insertLength, int deleteLength);
    native void nativeOnDetachWithIME(int reason);
}
