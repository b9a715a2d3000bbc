/*
 * ViewPager subclass that adds no behavior. Both constructors only pass through to ViewPager.
 */
package com.game.sdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 礼包页的ViewPager
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	/**
	 * The two-argument constructor is the one used when the pager is inflated from XML.
	 */
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
