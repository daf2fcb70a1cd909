package com.garrivan.vrstore.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.garrivan.vrstore.database.SqliteDownDao;
import com.garrivan.vrstore.util.ScreenUtil;

import java.io.File;

/**
 * Starts and cancels the download of an install file through the system's DownloadManager, and
 * records each download under the object id of its app or game.
 */
public class DownloadHelper {

    private final DownloadManager downloadManager;

    public DownloadHelper(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Downloads into ScreenUtil.APK_DIR as [name].apk, shown in the notifications.
     *
     * @return the download's id
     */
    public long enqueue(Context context, String objectId, String name, String downUrl, String iconUrl) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downUrl));
        request.setTitle(name);
        // The description holds the icon address.
        request.setDescription(iconUrl);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the item, so two items with the same name share one path.
        request.setDestinationUri(Uri.fromFile(new File(ScreenUtil.APK_DIR, name + ".apk")));
        long downId = downloadManager.enqueue(request);
        // The record is written only after the manager has given out an id.
        new SqliteDownDao(context).insert(objectId, downId);
        return downId;
    }

    public void cancel(Context context, long downId) {
        // The download is removed from the manager first, then its record.
        downloadManager.remove(downId);
        new SqliteDownDao(context).delete(downId);
    }
}
