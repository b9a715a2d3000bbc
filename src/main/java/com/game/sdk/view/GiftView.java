/*
 * Hosts the gift screen: a title bar, a radio-button tab group and a ViewPager with two pages, the
 * gift list and the user's gifts. The constructor inflates the layout, applies the shared height
 * and title styling from BaseView, then inItView wires the title buttons and keeps tabs and pages
 * in step, and inItData builds the two fragments and installs the pager adapter. The tab listener
 * moves the pager and the page listener checks the matching tab, so either can drive the other.
 * The fragment manager comes from the host activity cast to GiftActivity, so the view expects to
 * be created by that activity.
 */
package com.game.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.floatwindow.FloatWindow;
import com.game.sdk.ui.GiftActivity;
import com.game.sdk.ui.GiftFragment;
import com.game.sdk.ui.MeGiftFragment;
import com.game.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包模块View
 * 
 */
@SuppressLint("InflateParams")
public class GiftView extends BaseView {

	private boolean isPortrait;
	Activity activity;
	ChildViewPager pager;
	RadioGroup tabGroup;
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;//关闭按钮
	private TextView titleText;
	private RelativeLayout titleBar;

	public GiftView(Activity activity) {
		this.activity = activity;
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The portrait flag is passed to setViewHeight; the same layout is inflated for both
		// orientations.
		isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		int id = MResource.getIdByName(activity, "layout", "new_gift_landscape");
		rootView = layoutInflater.inflate(id, null);
		
		setViewHeight(this.activity, isPortrait);
		setTitlebackground(this.activity);
		inItView();
		inItData();
	}

	@Override
	public View getContentView() {
	
		return rootView;
	}
	
	public void inItData() {
		titleText.setText("礼包");
		GiftFragment giftFragment = new GiftFragment();
		MeGiftFragment meGiftFragment = new MeGiftFragment();
		// The order in this list sets the page indexes: 0 is the gift list and 1 is the user's
		// gifts, matching the tab ids "gift" and "megift" used by the listeners below.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(giftFragment);
		fragments.add(meGiftFragment);
		GiftActivity giftActivity = null;
		try {
			giftActivity = (GiftActivity)activity;
		}catch (Exception e){
			
		}
		
		// Fragments are taken from the host activity's support fragment manager through the
		// GiftActivity cast above.
		pager.setAdapter(new NewGameViewPageAdapter(giftActivity.getSupportFragmentManager(), fragments));
	}

	/**
	 * 初始化布局元素
	 */
	public void inItView() {
		titleLeftLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_left_linear"));
		titleRightLayout = (RelativeLayout) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"title_right"));
		titleText = (TextView) rootView.findViewById(MResource.getIdByName(activity, "id",
				"title_name"));
		
		pager = (ChildViewPager) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"newgame_viewPager"));
		pager.setOffscreenPageLimit(0);
		tabGroup = (RadioGroup) rootView
				.findViewById(MResource.getIdByName(activity, "id",
						"newgame_radioGroup")); 
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		// 监听 RadioGroup 的点击事件
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {

				// Tab ids are resolved by name at runtime through MResource and compared with the
				// checked id to pick page 0 or 1.
				if (id == MResource.getIdByName(activity, "id", "gift")) {
					pager.setCurrentItem(0, true);
				} else if (id == MResource.getIdByName(activity, "id",
						"megift")) {
					pager.setCurrentItem(1, true);
				}
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Checks the tab that matches the selected page, so swiping keeps the tab group in
				// step with the pager.
				switch (position) {
				case 0:
					tabGroup.check(MResource.getIdByName(activity, "id",
							"gift"));
					break;
				case 1:
					tabGroup.check(MResource.getIdByName(activity, "id",
							"megift"));
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The left title button opens the float window screen and then closes this activity; the
		// right one only closes it.
		if(v.getId()==titleLeftLayout.getId()) {
			FloatWindow.getInstance(activity);
			FloatWindow.openFloatActivity(activity);
			activity.finish();
		}else if (v.getId() == titleRightLayout.getId()) {
			activity.finish();
		}
		
	}

	/**
	 * Serves the fragments from the fixed list given at construction; the page count is the list
	 * size, which here is 2.
	 */
	public class NewGameViewPageAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public NewGameViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int postion) {
			return fragments.get(postion);
		}
	}
}
