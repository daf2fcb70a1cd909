package com.garrivan.vrstore.backend;

import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

/**
 * Hands the home screen's first page of apps to the loader's appsCallback, once one is set.
 */
class HomeAppsResultListener implements HomeAppsLoader.ResultListener {

    private final HomeItemLoader owner;

    HomeAppsResultListener(HomeItemLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<HomeItemBean> data) {
        if (owner.appsCallback != null) {
            owner.appsCallback.onLoaded(data);
        }
    }
}
