/*
 * Receives the app list from HomeItemLoader and hands it to the home app grid's adapter. An empty
 * list is ignored, so the three placeholder items set by HomePresenter stay in place.
 */
package com.garrivan.vrstore.model;

import com.garrivan.vrstore.adapter.HomeItemAdapter;
import com.garrivan.vrstore.backend.HomeItemLoader;
import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

class HomeAppsListCallback implements HomeItemLoader.AppsCallback {
    final HomePresenter presenter;
    final HomeItemAdapter adapter;

    HomeAppsListCallback(HomePresenter homePresenter, HomeItemAdapter homeItemAdapter) {
        presenter = homePresenter;
        adapter = homeItemAdapter;
    }

    @Override
    public void onLoaded(List<HomeItemBean> beans) {
        if (!beans.isEmpty())
            adapter.setItems(beans);
    }
}
