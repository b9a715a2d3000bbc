/*
 * A ListView that turns off its own focusability when built from XML.
 */
package com.game.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不抢焦点的ListView
 */
public class MyNoFocusListView extends ListView {

	public MyNoFocusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}
}
