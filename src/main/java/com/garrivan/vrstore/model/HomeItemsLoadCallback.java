/*
 * Appends each page from HomeGamesLoader to the presenter's item list, advances its page counter
 * and refreshes the adapter. A page under 10 items leaves loading true, which
 * LoadMoreScrollListener treats as having no more pages.
 */
package com.garrivan.vrstore.model;

import com.garrivan.vrstore.model.bean.HomeItemBean;
import com.garrivan.vrstore.backend.HomeGamesLoader;

import java.util.List;

class HomeItemsLoadCallback implements HomeGamesLoader.ResultListener {

    private final HomeItemListPresenter owner;

    HomeItemsLoadCallback(HomeItemListPresenter owner) {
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
