/*
 * Full-screen popup built from an inflated layout with two buttons. The cancel button closes the
 * popup and finishes its host activity through DismissClickListener, while the bind-phone button
 * runs whatever listener the caller passes in.
 */
package com.game.sdk.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.game.sdk.util.MResource;

public final class SafeTipsPopupWindow extends PopupWindow {

	private Button cancelButton;
	private Button bindPhoneButton;
	private View popupView;
	/**
	 * Package-private so DismissClickListener can finish this activity after dismissing the popup.
	 */
	Activity context;

	private SafeTipsPopupWindow(Activity context, View.OnClickListener cl) {
		super(context);
		this.context = context;

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and both button ids are looked up by name through MResource rather than
		// through generated resource constants.
		popupView = layoutInflater.inflate(MResource.getIdByName(context, "layout", "account_safe_tips_layout"), null);
		cancelButton = (Button) popupView.findViewById(MResource.getIdByName(context, "", "bind_cancle"));
		cancelButton.setOnClickListener(new DismissClickListener(this));
		bindPhoneButton = (Button) popupView.findViewById(MResource.getIdByName(context, "", "bind_phone"));
		// Only the bind-phone action comes from the caller; a null listener leaves that button
		// with no handler.
		bindPhoneButton.setOnClickListener(cl);
		
		// 设置外联部分的View
		this.setContentView(popupView);
		// 设置弹出窗的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗动画
		this.setAnimationStyle(MResource.getIdByName(context, "style", "AnimBottom"));
		// 设置背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置外部不可触摸
		this.setOutsideTouchable(false);
		this.setOutsideTouchable(false);
	}
}
