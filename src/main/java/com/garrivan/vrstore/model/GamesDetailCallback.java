/*
 * Receives one loaded game record from DetailLoader and pushes it into DetailPresenter. It first
 * stores the id, name, download URL and icon URL that the download button needs. It then fills
 * each detail view, shows the download card and syncs the button with any stored download.
 */
package com.garrivan.vrstore.model;

import android.view.View;

import com.garrivan.vrstore.backend.DetailLoader;
import com.garrivan.vrstore.model.bean.Games;

class GamesDetailCallback implements DetailLoader.GamesListener {
    final DetailPresenter presenter;

    GamesDetailCallback(DetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }

    @Override
    public void onGame(Games games) {
        presenter.objectId = games.getObjectId();
        presenter.appName = games.getName();
        presenter.downUrl = games.getDownUrl();
        presenter.iconUrl = games.getIcon();

        presenter.setName(games.getName());
        presenter.setIcon(games.getIcon());
        presenter.setRatingStars(games.getStartNum(), games.getGoodNum(), games.getBadNum());
        presenter.setAuthor(games.getAuthor());
        presenter.setInfo(games.getInfo());
        presenter.setRatingCounts("" + games.getGoodNum(), "" + games.getBadNum());
        presenter.setUpdateInfo(games.getUpdateInfo());
        presenter.setSpecs(games.getDate(), games.getSystemCode(), games.getVersion(), games.getSize(), games.getGlass());
        presenter.setImageUrls(games.getImageUrl());

        presenter.downCard.setVisibility(View.VISIBLE);

        // Runs last so the stored download is looked up with the objectId assigned at the top of
        // this method.
        presenter.refreshDownloadState();
    }
}
