/*
 * Receives one loaded app record from DetailLoader and pushes it into DetailPresenter. It first
 * stores the id, name, download URL and icon URL that the download button needs. It then fills
 * each detail view, shows the download card and syncs the button with any stored download.
 */
package com.garrivan.vrstore.model;

import android.view.View;

import com.garrivan.vrstore.backend.DetailLoader;
import com.garrivan.vrstore.model.bean.Apps;

class AppsDetailCallback implements DetailLoader.AppsListener {
    final DetailPresenter presenter;

    AppsDetailCallback(DetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }

    @Override
    public void onApp(Apps apps) {
        presenter.objectId = apps.getObjectId();
        presenter.appName = apps.getName();
        presenter.downUrl = apps.getDownUrl();
        presenter.iconUrl = apps.getIcon();

        presenter.setName(apps.getName());
        presenter.setIcon(apps.getIcon());
        presenter.setRatingStars(apps.getStartNum(), apps.getGoodNum(), apps.getBadNum());
        presenter.setAuthor(apps.getAuthor());
        presenter.setInfo(apps.getInfo());
        presenter.setRatingCounts("" + apps.getGoodNum(), "" + apps.getBadNum());
        presenter.setUpdateInfo(apps.getUpdateInfo());
        presenter.setSpecs(apps.getDate(), apps.getSystemCode(), apps.getVersion(), apps.getSize(), apps.getGlass());
        presenter.setImageUrls(apps.getImageUrl());

        presenter.downCard.setVisibility(View.VISIBLE);

        // Runs last so the stored download is looked up with the objectId assigned at the top of
        // this method.
        presenter.refreshDownloadState();
    }
}
