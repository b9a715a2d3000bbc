/*
 * Click listener typed around VerticalViewPager whose onClick does nothing for any view.
 */
package com.game.sdk.pager;

import android.view.View;

final class PagerClickListener implements View.OnClickListener {
	
	private VerticalViewPager pager;
	
	PagerClickListener(VerticalViewPager pager) {
	}
	
	public void onClick(View view) {
	}
}
