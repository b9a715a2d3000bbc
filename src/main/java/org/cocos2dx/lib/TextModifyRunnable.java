/*
 * Sends one text edit (the field text, start position, inserted length and deleted length) to
 * native code via nativeOnModifyText, then brings the shared Cocos2dxGLSurfaceView edit text into
 * line with the answer.
 */
package org.cocos2dx.lib;

/*package*/ class TextModifyRunnable implements Runnable {
    final Cocos2dxGLSurfaceView view;
    private final String textInTextField;
    private final int start;
    private final int insertLength;
    private final int deleteLength;
    private final String fixItem;
    TextModifyRunnable(Cocos2dxGLSurfaceView view, String textInTextField, int start, int insertLength, int deleteLength, String fixItem) {
        this.view = view;
        this.textInTextField = textInTextField;
        this.start = start;
        this.insertLength = insertLength;
        this.deleteLength = deleteLength;
        this.fixItem = fixItem;
    }
    @Override
    public void run() {
        // A false result restores fixItem and puts the cursor after its last char, so fixItem
        // "abc" puts it at 3. A true result records the field's current text in editTextContent.
        if (!view.nativeOnModifyText(textInTextField, start, insertLength, deleteLength)) {
            Cocos2dxGLSurfaceView.setEditTextString(fixItem);
            Cocos2dxGLSurfaceView.setEditTextCursorPos(fixItem.length());
        } else {
            Cocos2dxGLSurfaceView.editTextContent = Cocos2dxGLSurfaceView.editText.getText().toString();
        }
    }
}
