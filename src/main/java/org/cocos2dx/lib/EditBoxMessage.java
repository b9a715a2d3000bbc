/*
 * Carries the six edit-box settings from Cocos2dxHelper.showEditTextDialog to the handler that
 * builds EditBoxDialog, unchanged from the engine's call.
 */
package org.cocos2dx.lib;

/**
 * Payload for message 3's edit box, read from message.obj.
 */
public class EditBoxMessage {
    public String title;
    public String content;
    public int inputMode;
    public int inputFlag;
    public int returnType;
    public int maxLength;

    public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
        this.title = title;
        this.content = content;
        this.inputMode = inputMode;
        this.inputFlag = inputFlag;
        this.returnType = returnType;
        this.maxLength = maxLength;
    }
}
