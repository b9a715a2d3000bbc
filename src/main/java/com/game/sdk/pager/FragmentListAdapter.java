/*
 * Pages over a fixed list of fragments given at construction. The page count is the list size, and
 * each page is the list element at that index. getItem and getItemPosition log their argument
 * through Logger before answering, and position lookups fall back to the FragmentPagerAdapter
 * default.
 */
package com.game.sdk.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.game.sdk.util.Logger;

import java.util.List;

public final class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private FragmentListAdapter(FragmentManager fm) {
        super(fm);
    }

    private FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }
    
    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
    	Logger.msg("-------------"+position);
        return fragments.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
    	Logger.msg("--------2222-----"+object);
    	return super.getItemPosition(object);
    }

}
