/*
 * Keeps one app-wide loading dialog in a static field. showDialog always dismisses the previous
 * dialog first, so at most one is open at a time. The dismiss methods clear the field before
 * closing the dialog.
 */
package com.game.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 全局加载对话框
 */
public class DialogUtil {

	/**
	 * Null whenever no dialog has been shown or the last one was dismissed through this class.
	 */
	private static Dialog dialog;

	public static void showDialog(Context context, String msg) {
		showDialog(context, false, msg);
	}

	public static void showDialog(Context context, boolean cancelable,
			String msg) {
		dismissDialogOnly();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(context,
				MResource.getIdByName(context, "layout", "ttw_pd"), null);
		TextView tvMsg = (TextView) view.findViewById(MResource.getIdByName(
				context, "id", "tv_msg"));
		tvMsg.setText(msg);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// Outside touches never close the dialog. Only the back key can, and only when cancelable
		// is true.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public static void dismissDialog() throws Exception {
		if (dialog != null) {
			// The field is nulled before dismiss, so isShowing reports false even if dismiss
			// throws.
			Dialog shown = dialog;
			dialog = null;
			shown.dismiss();
		}
	}

	public static void dismissDialogOnly() {
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
