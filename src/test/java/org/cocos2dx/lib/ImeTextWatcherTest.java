/*
 * Opens the game view's hidden EditText the way the engine does, through setKeyboardState, and
 * checks how IME input reaches the engine. Typing, deleting and replacing arrive as modifyText
 * calls, the action arrives as a detach, and refused edits roll the field back. EngineStandIn
 * keeps the engine's copy of the text and its byte limit. edits() flushes the GL and main queues
 * before filtering the recorded lines, so each check sees every edit made so far.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vellazo.qipa.GameActivity;
import com.vellazo.qipa.host.EngineStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/** IME input on the game's view, opened as the engine opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImeTextWatcherTest {
    private GameActivity activity;
    private EditText field;

    @Before
    public void start() {
        EngineStandIn.reset();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The static field is set when the activity's view is created in start(), so it must be
        // read after setup.
        field = Cocos2dxGLSurfaceView.editText;
    }

    private void open(boolean password) {
        // The arguments are open, password and numeric; the change is posted, hence the idle.
        Cocos2dxGLSurfaceView.instance.setKeyboardState(true, password, false);
        EngineJobsTest.idle();
    }

    private void action() throws InterruptedException {
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The flush lets the engine's reply run; the idle then runs any UI follow-up it posts.
        EngineStandIn.flushGL(activity);
        EngineJobsTest.idle();
    }

    private List<String> edits() throws InterruptedException {
        EngineStandIn.flushGL(activity);
        EngineJobsTest.idle();
        return EngineStandIn.received().stream().filter(l -> l.startsWith("modifyText")).collect(Collectors.toList());
    }

    @Test
    public void typingDeletingReplacingReachEngine() throws Exception {
        open(false);
        field.append("ab");
        field.getText().replace(0, 1, "xy");
        field.getText().delete(2, 3);
        // The fields are text, start, inserted length and deleted length. "ab" inserts 2 at 0.
        // Replacing the first character with "xy" inserts 2 and deletes 1, making the engine's
        // text "xyb". Deleting at 2 removes the "b", leaving "xy".
        assertEquals("[modifyText ab 0 2 0, modifyText xy 0 2 1, modifyText  2 0 1]", edits().toString());
        assertEquals("xy", EngineStandIn.text);

        // The engine refuses an edit past its limit: the field goes back to the text before it.
        EngineStandIn.maxTextBytes = 3;
        // "xy12" would be 4 UTF-8 bytes, over the limit of 3, so this edit is refused.
        field.append("12");
        assertEquals("modifyText 12 2 2 0 rejected", edits().get(3));
        assertEquals("xy", field.getText().toString());
        // The caret also returns to 2, the end of "xy".
        assertEquals(2, field.getSelectionEnd());

        open(true);
        CharSequence shown = field.getTransformationMethod().getTransformation(field.getText(), field);
        // In password mode each character shows as an asterisk.
        assertEquals("**", TextUtils.substring(shown, 0, shown.length()));

        action();
        assertTrue(EngineStandIn.received().contains("detachWithIME 1"));
        assertEquals("xy", Cocos2dxGLSurfaceView.editTextContent);
        field.append("z");
        // Three accepted edits plus one refused make four; the "z" typed after closing adds none.
        assertEquals(4, edits().size());   // closed: typing no longer reaches the engine
    }

    @Test
    public void passwordKeyboardReachesTheImeAsAPassword() {
        for (boolean numeric : new boolean[] { false, true }) {
            Cocos2dxGLSurfaceView.instance.setKeyboardState(true, true, numeric);
            EngineJobsTest.idle();
            EditorInfo ei = new EditorInfo();
            field.onCreateInputConnection(ei);
            // The expected type is a number password for a numeric keyboard and a text password
            // otherwise.
            assertEquals(numeric ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ei.inputType);
        }
    }

    @Test
    @Config(shadows = EngineStandIn.Ime.class)
    public void fullscreenImeSendsWholeTextAtTheAction() throws Exception {
        EngineStandIn.Ime.fullscreen = true;
        open(false);
        field.append("你好");
        assertTrue(edits().isEmpty());
        action();
        open(false);
        field.setText("abc");
        action();
        // Refused: the field goes back to the text it had when the keyboard opened.
        EngineStandIn.maxTextBytes = 3;
        // The lengths count UTF-8 bytes, not characters. "你好" goes as 6 inserted bytes; "abc" then
        // replaces those 6; "abcd" (4 bytes, limit 3) is refused; the empty text deletes the 3
        // bytes of "abc".
        open(false);
        field.setText("abcd");
        action();
        assertEquals("abc", field.getText().toString());
        open(false);
        field.setText("");
        action();
        open(false);
        action();
        // The last open-and-close changes nothing and sends nothing, which is why only four lines
        // are expected.
        assertEquals("[modifyText 你好 0 6 0, modifyText abc 0 3 6, modifyText abcd 0 4 3 rejected, modifyText  0 0 3]",
                edits().toString());
    }
}
