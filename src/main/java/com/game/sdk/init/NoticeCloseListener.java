/*
 * Callback run after a notice is closed, either by its button or directly.
 */
package com.game.sdk.init;

public interface NoticeCloseListener {

    /**
     * 关闭公告之后的操作
     */
    void onCloseNotice();
}
