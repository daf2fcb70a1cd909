package com.garrivan.vrstore.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrivan.vrstore.database.SqliteDownDao;
import com.garrivan.vrstore.model.DetailPresenter;

/**
 * When the DownloadManager finishes a download, its record is dropped and the details screen is
 * told (DetailPresenter.ACTION_DOWN_FINISH with "downId").
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the broadcast carries no download id.
        long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        new SqliteDownDao(context).delete(downId);
        // The id goes to the details screen whether or not a record was deleted.
        context.sendBroadcast(new Intent(DetailPresenter.ACTION_DOWN_FINISH).putExtra("downId", downId));
    }
}
