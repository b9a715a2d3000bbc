/*
 * Value object that ActivityMessageHandler expects in message.obj for code 7, the list dialog; the
 * constructor fills all four public fields.
 */
package org.cocos2dx.lib;

public class AlertDialogParams {
    public String message;
    public String title;
    public String[] items;
    public boolean cancelable;

    public AlertDialogParams(String title, String message, String[] items, boolean cancelable){
        this.message = message;
        this.title = title;
        this.items = items;
        this.cancelable = cancelable;
    }
}
