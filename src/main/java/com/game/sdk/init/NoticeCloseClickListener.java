/*
 * Click handler for a notice close button. It dismisses the dialog first and only then tells the
 * NoticeCloseListener, so the listener runs with the notice already gone.
 */
package com.game.sdk.init;

import android.app.Dialog;
import android.view.View;

final class NoticeCloseClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final NoticeCloseListener listener;

    NoticeCloseClickListener(Dialog dialog, NoticeCloseListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onCloseNotice();
    }
}
