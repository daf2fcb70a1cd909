package com.garrivan.vrstore.backend;

import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

/**
 * Hands the home screen's first page of games to the loader's gamesCallback, once one is set.
 */
class HomeGamesResultListener implements HomeGamesLoader.ResultListener {

    private final HomeItemLoader owner;

    HomeGamesResultListener(HomeItemLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(List<HomeItemBean> data) {
        if (owner.gamesCallback != null) {
            owner.gamesCallback.onLoaded(data);
        }
    }
}
