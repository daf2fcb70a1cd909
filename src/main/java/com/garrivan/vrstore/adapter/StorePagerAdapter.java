/*
 * Pages the given fragments in a ViewPager by hand rather than through a fragment pager adapter.
 * Each fragment is added once to the FragmentManager with no container, and its view is then
 * placed in the pager. Each page returns the fragment's root view as its key, which
 * isViewFromObject compares by identity. Removing a page takes the view out of the pager but
 * leaves the fragment added.
 */
package com.garrivan.vrstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class StorePagerAdapter extends PagerAdapter{
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private String[] titles = {"最新上架", "热门下载", "玩家推荐"};

    public StorePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if(!fragment.isAdded()){
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            // Runs the add at once, so the fragment has created its view before getView is read
            // below.
            this.fragmentManager.executePendingTransactions();
        }

        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
