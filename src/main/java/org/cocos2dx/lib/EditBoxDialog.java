/*
 * Shows the engine's edit box and sends its text back once. Codes from the engine are checked
 * against their index ranges. onCreate maps them onto an Android input type, an IME action and a
 * length filter, and builds the layout. onEditorAction converts the text to UTF-8, posts it to the
 * GL thread and dismisses the dialog.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * The engine's edit box: a title and one field. The IME action (or Enter) sends the text to the
 * engine as UTF-8 on the GL thread and closes the dialog.
 */
public class EditBoxDialog extends Dialog implements TextView.OnEditorActionListener {
    // Indexed by the engine's input mode: any, email, numeric, phone, url, decimal, single line.
    private static final int[] INPUT_MODES = {
        InputType.TYPE_CLASS_TEXT,
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED,
        InputType.TYPE_CLASS_PHONE,
        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
        InputType.TYPE_CLASS_TEXT };
    // Indexed by input flag: password, sensitive, caps words, caps sentences, all caps.
    private static final int[] INPUT_FLAGS = {
        InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS,
        InputType.TYPE_TEXT_FLAG_CAP_WORDS,
        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
        InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS };
    // Indexed by return type: default, done, send, search, go.
    private static final int[] RETURN_TYPES = {
        EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_SEND,
        EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO };

    /**
     * Used only to post the result to the GL thread when editing finishes.
     */
    private final Cocos2dxActivity activity;
    private final String title;
    private final String content;
    private final int inputMode;
    private final int inputFlag;
    private final int returnType;
    private final int maxLength;
    private EditText inputEditText;

    /**
     * Only stores the settings; the view is not built until onCreate.
     */
    public EditBoxDialog(Cocos2dxActivity activity, String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.inputMode = inputMode;
        this.inputFlag = inputFlag;
        this.returnType = returnType;
        this.maxLength = maxLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView or the window feature is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        layout.addView(titleView);
        inputEditText = new EditText(getContext());
        inputEditText.setText(content);
        // An unknown mode falls back to plain text, and an unknown flag adds nothing.
        int type = inputMode >= 0 && inputMode < INPUT_MODES.length ? INPUT_MODES[inputMode] : INPUT_MODES[0];
        if (inputFlag >= 0 && inputFlag < INPUT_FLAGS.length) type |= INPUT_FLAGS[inputFlag];
        // Android masks only these two types: a password takes its class's, a phone number the number one.
        if (inputFlag == 0) type = (type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        // Example: mode 1 (email) with flag 0 yields plain text plus password, so the email
        // variation is dropped; mode 2 with flag 0 yields a numeric password.
        inputEditText.setInputType(type);
        // Codes 0 and 1 both map to Done; any other code leaves the default IME action.
        if (returnType >= 0 && returnType < RETURN_TYPES.length) inputEditText.setImeOptions(RETURN_TYPES[returnType]);
        // A length of zero or less sets no limit; otherwise the filter caps the characters typed
        // or pasted.
        if (maxLength > 0) inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        inputEditText.setOnEditorActionListener(this);
        layout.addView(inputEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Opens the keyboard together with the dialog, so the player can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        inputEditText.requestFocus();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter comes twice (down and up); the down one counts.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) return true;
        // The text is encoded before it leaves the UI thread, so the GL side receives a fixed byte
        // array.
        activity.runOnGLThread(new EditTextResultRunnable(v.getText().toString().getBytes(StandardCharsets.UTF_8)));
        dismiss();
        // Returning true consumes the event, including the ignored key-up, so nothing else handles
        // it.
        return true;
    }
}
