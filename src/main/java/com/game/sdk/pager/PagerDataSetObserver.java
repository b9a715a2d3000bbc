/*
 * Sends both adapter change and invalidation notifications to the pager's dataSetChanged, so the
 * pager handles both events the same way.
 */
package com.game.sdk.pager;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {
	
	private VerticalViewPager pager;
	
	private PagerDataSetObserver(VerticalViewPager pager) {
		this.pager = pager;
	}
	
	public void onChanged() {
		pager.dataSetChanged();
	}

	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
