/*
 * Tracks edits in the shared Cocos2dxGLSurfaceView.editText and forwards each one to the view as a
 * delete, insert or replace. Outside fullscreen IME mode, the TextWatcher callbacks run in order
 * for every edit and share the fields below. beforeTextChanged stores the old text, onTextChanged
 * classifies the change and records its start, removed count and added count, and afterTextChanged
 * sends it to the view and resets the counts. In fullscreen mode, which setLastText samples, those
 * callbacks do nothing; onEditorAction instead compares the field with lastText and sends the
 * whole difference at once. Any of the listed editor actions also closes the keyboard.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/*package*/ class ImeTextWatcher implements TextWatcher, TextView.OnEditorActionListener {
    //Mode
    private static final int DELETE = 121;
    private static final int INSERT = 122;
    private static final int REPLACE = 123;

    /**
     * Kind of the pending edit, set by onTextChanged. The starting value of 120 matches no case,
     * so afterTextChanged forwards nothing until an edit has been classified.
     */
    private int mode;
    /**
     * Text as it was before the pending edit; refreshed in beforeTextChanged and again after each
     * forwarded edit.
     */
    private String beforeText;
    /**
     * Start index, removed count and added count of the pending edit, in chars, exactly as
     * onTextChanged received them.
     */
    private int editStart;
    private int editBefore;
    private int editCount;
    private boolean fullscreenMode;
    final Cocos2dxGLSurfaceView view;
    ImeTextWatcher (Cocos2dxGLSurfaceView view) {
        this.view = view;
        mode = 120;
        beforeText = "";
        editStart = 0;
        editBefore = 0;
        editCount = 0;
        fullscreenMode = false;
    }

    /**
     * Sampled only when setLastText runs, so the tracking mode stays fixed until the next call.
     */
    private void updateFullscreenMode() {
        // In fullscreen mode text changes are not tracked; the difference is applied on the editor action instead.
        fullscreenMode = ((InputMethodManager) Cocos2dxGLSurfaceView.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .isFullscreenMode();
    }

    private String lastText;
    /**
     * Records the text the editor starts from, which onEditorAction uses as its baseline, and
     * re-reads the fullscreen state at the same moment.
     */
    public void setLastText(String originalText) {
        //Input Method Detecting
        updateFullscreenMode();
        this.lastText = originalText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if ( !fullscreenMode ) {
            switch (mode) {
            case DELETE:
                view.deleteText(beforeText, editStart, editBefore);
                break;
            case INSERT:
                // The added chars occupy editStart up to editStart + editCount in the new text;
                // typing "c" after "ab" gives start 2 and count 1, so add is "c".
                String add = editable.toString().substring(editStart, editStart + editCount);
                view.insertText(beforeText, add, editStart, editCount);
                break;
            case REPLACE:
                // Selecting "b" in "abc" and typing "X" gives start 1, before 1 and count 1, so
                // str is "X" while beforeText still holds "abc".
                String str = editable.toString().substring(editStart, editStart + editCount);
                view.replaceText(beforeText, str, editStart, editBefore, editCount);
                break;
            default:
                break;
            }

            // Clearing the counts and updating beforeText means the next edit is measured against
            // the text as it is now.
            editStart = 0;
            editBefore = 0;
            editCount = 0;

            beforeText = editable.toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if ( !fullscreenMode ) {
            // Captures the old text before the change so that afterTextChanged can pass it along
            // with the edit.
            beforeText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        if ( !fullscreenMode ) {
            // after == 0 means nothing was added, so the edit is a deletion. Otherwise before == 0
            // means nothing was removed, so it is an insertion, and both counts being nonzero
            // makes it a replacement.
            if (after == 0) {
                mode = DELETE;
            } else {
                if (before == 0) {
                    mode = INSERT;
                } else {
                    mode = REPLACE;
                }
            }
            editStart = start;
            editBefore = before;
            editCount = after;
        }
    }



    /**
     * Called when an action is being performed.
     *
     * @param view     The view that initiated the call.
     * @param actionId Identifier of the action. This will be either the identifier you supplied,
     *                 or {@link android.view.inputmethod.EditorInfo#IME_NULL
     *                 EditorInfo.IME_NULL} if being called due to the enter key
     *                 being pressed.
     * @param event    If triggered by an enter key, this is the event; otherwise, this is null.
     * @return Return true if you have consumed the action, else false.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done, search, go, next, send and the enter key (IME_NULL) all end editing in the same
        // way.
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_NULL) {

            // Only in fullscreen mode, and only when the field differs from lastText, is the whole
            // field sent as one change at position 0.
            if (fullscreenMode && !lastText.contentEquals(view.getText())) {
                String replace = "";

                CharSequence text = view.getText();
                replace = ( text == null )? "" : text.toString();
                // Both lengths come from nativeGetUtf8StringLength rather than String.length(),
                // and an empty string counts as 0.
                int addedLength = ( TextUtils.isEmpty(replace) )? 0 : Cocos2dxHelper.nativeGetUtf8StringLength(replace);
                int deletedLength = ( TextUtils.isEmpty(lastText) )? 0 : Cocos2dxHelper.nativeGetUtf8StringLength(lastText);

                // An empty baseline inserts all of replace, an empty result deletes all of
                // lastText, and anything else replaces lastText with replace.
                if (deletedLength == 0) {
                    this.view.insertText(lastText, replace, 0, addedLength);
                } else if (addedLength == 0){
                    this.view.deleteText(lastText, 0, deletedLength);
                } else {
                    this.view.replaceText(lastText, replace, 0, deletedLength, addedLength);
                }

            }

            // The keyboard closes after any listed action, whether or not text was sent.
            this.view.setKeyboardState(false, false, false);
            this.view.hideKeyboard();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
