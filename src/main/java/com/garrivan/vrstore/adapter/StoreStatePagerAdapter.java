/*
 * Feeds a ViewPager from a fixed fragment list through FragmentStatePagerAdapter, which keeps only
 * nearby pages' state. Tab titles are taken by index from three fixed strings.
 */
package com.garrivan.vrstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class StoreStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    /**
     * Matched to the fragment list by index, so it covers at most three pages.
     */
    private String[] titles = {"最新上架", "热门下载", "玩家推荐"};

    public StoreStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
