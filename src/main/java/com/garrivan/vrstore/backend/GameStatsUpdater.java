package com.garrivan.vrstore.backend;

import android.content.Context;

import com.garrivan.vrstore.model.bean.Games;

/**
 * Counts a good or bad rating or a download on a game's row.
 */
public class GameStatsUpdater {

    private final Context context;

    public GameStatsUpdater(Context context) {
        this.context = context;
    }

    public void countGameGood(String objectId) {
        // Reuses the package-level count with the Games table and the same column names as for
        // apps.
        AppStatsUpdater.count(context, new Games(), "goodNum", objectId);
    }

    public void countGameBad(String objectId) {
        AppStatsUpdater.count(context, new Games(), "badNum", objectId);
    }

    public void countGameDown(String objectId) {
        AppStatsUpdater.count(context, new Games(), "downNum", objectId);
    }
}
