/*
 * Same paging step as for games, fed by HomeAppsLoader. A short page (for example 7 items) sets
 * loading true for good, while a full page of 10 clears it so scrolling can request the next page.
 */
package com.garrivan.vrstore.model;

import com.garrivan.vrstore.model.bean.HomeItemBean;
import com.garrivan.vrstore.backend.HomeAppsLoader;

import java.util.List;

class HomeItemsPagingCallback implements HomeAppsLoader.ResultListener {

    private final HomeItemListPresenter owner;

    HomeItemsPagingCallback(HomeItemListPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<HomeItemBean> result) {
        owner.page ++;
        owner.items.addAll(result);
        owner.adapter.setItems(owner.items);

        if (result.size() < 10) {
            // 全部加载完毕
            owner.loading = true;
        } else {
            owner.loading = false;
        }
    }
}
