/*
 * Feeds a ViewPager with the given fragments through FragmentStatePagerAdapter, which keeps only
 * nearby pages' state. Tab titles come by index from a fixed pair of strings.
 */
package com.garrivan.vrstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class DownloadStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    /**
     * Matched to fragments by index, so the list should hold at most two.
     */
    private String[] titles = {"正在下载", "安装文件"};

    public DownloadStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
