package com.garrivan.vrstore.backend;

import android.content.Context;

import com.garrivan.vrstore.model.bean.HomeItemBean;

import java.util.List;

/**
 * Loads the home screen's two grids: the first page of apps and of games in recommended order, the
 * same page the "more" screens start with.
 */
public class HomeItemLoader {

    /**
     * Delivers the first page of apps in recommended order.
     */
    public interface AppsCallback {
        void onLoaded(List<HomeItemBean> beans);
    }

    /**
     * Delivers the first page of games in recommended order.
     */
    public interface GamesCallback {
        void onLoaded(List<HomeItemBean> beans);
    }

    /**
     * Sort order 3 is "recommended", as in HomeItemListPresenter.
     */
    private static final int RECOMMENDED = 3;

    private AppsCallback appsCallback;
    private GamesCallback gamesCallback;

    /**
     * Both queries start here; their results reach the callbacks set after construction.
     */
    public HomeItemLoader(Context context) {
        // Page 0 is the page the "more" screens also start with.
        new HomeAppsLoader(context, RECOMMENDED, 0)
                .setListener(new HomeAppsLoader.ResultListener() {
                    @Override
                    public void onResult(List<HomeItemBean> data) {
                        // A result that arrives while no callback is set is dropped, not kept for
                        // later.
                        if (appsCallback != null) {
                            appsCallback.onLoaded(data);
                        }
                    }
                });
        new HomeGamesLoader(context, RECOMMENDED, 0)
                .setListener(new HomeGamesLoader.ResultListener() {
                    @Override
                    public void onResult(List<HomeItemBean> data) {
                        if (gamesCallback != null) {
                            gamesCallback.onLoaded(data);
                        }
                    }
                });
    }

    public void setAppsCallback(AppsCallback callback) {
        appsCallback = callback;
    }

    public void setGamesCallback(GamesCallback callback) {
        gamesCallback = callback;
    }
}
