/*
 * ViewPager subclass whose dataSetChanged lets code in this package make the current adapter
 * refresh its pages.
 */
package com.game.sdk.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Lets the pager re-read its adapter after the data set changed.
	 */
	void dataSetChanged() {
		PagerAdapter adapter = getAdapter();
		// With no adapter, as before setAdapter, there is nothing to refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
