/*
 * Title and message that ActivityMessageHandler expects in message.obj for its Ok dialog and its
 * finish dialog.
 */
package org.cocos2dx.lib;

public class MessageBoxParams {
    public String title;
    public String message;
    public MessageBoxParams(String title, String message){
        this.title = title;
        this.message = message;
    }
}
