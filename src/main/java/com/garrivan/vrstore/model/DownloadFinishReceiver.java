/*
 * Resets DetailPresenter's download state when a finish broadcast carries the tracked id. A
 * missing "downId" defaults to -9999, which differs from the presenter's initial -99999.
 */
package com.garrivan.vrstore.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadFinishReceiver extends BroadcastReceiver {
    final DetailPresenter presenter;

    DownloadFinishReceiver(DetailPresenter detailPresenter) {
        presenter = detailPresenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("downId", -9999);
        if (id == presenter.downloadId) {
            presenter.downloading = false;
            presenter.downButton.setText("下载");
        }
    }
}
