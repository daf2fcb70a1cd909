/*
 * Fetches one Apps or Games record by object id from the constructor, picking the table from the
 * type string, and hands it to the listener the caller registered. The query's callback comes back
 * through AppDetailListener or GamesDetailListener, which call deliverApp or deliverGame. Because
 * the fetch starts before setAppsListener or setGamesListener can be called, a record that arrives
 * while the matching listener is still null is dropped.
 */
package com.garrivan.vrstore.backend;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.garrivan.vrstore.model.bean.Apps;
import com.garrivan.vrstore.model.bean.Games;

/**
 * Loads a single app or game by its object id.
 */
public class DetailLoader {

    public interface GamesListener {
        void onGame(Games infos);
    }

    public interface AppsListener {
        void onApp(Apps infos);
    }

    /**
     * Package-visible so the two detail listeners can use it for their failure toasts.
     */
    Context context;
    private GamesListener gamesListener;
    private AppsListener appsListener;
    private String objectId;
    private String type;

    public DetailLoader(Context context, String id, String type) {
        this.context = context;
        this.objectId = id;
        this.type = type;
        loadByType();
    }

    /**
     * Only these two exact, case-sensitive strings start a query; any other type leaves both
     * listeners uncalled.
     */
    private void loadByType() {
        if ("TYPE_APP".equals(type)) {
            loadApp();
        } else if ("TYPE_GAME".equals(type)) {
            loadGame();
        }
    }

    private void loadGame() {
        final BmobQuery<Games> bmobQuery = new BmobQuery<>();
        bmobQuery.getObject(context, objectId, new GamesDetailListener(this));
    }

    private void loadApp() {
        final BmobQuery<Apps> bmobQuery = new BmobQuery<>();
        bmobQuery.getObject(context, objectId, new AppDetailListener(this));
    }

    public void setGamesListener(GamesListener games) {
        this.gamesListener = games;
    }

    public void setAppsListener(AppsListener apps) {
        this.appsListener = apps;
    }

    void deliverGame(Games games) {
        if (gamesListener != null) {
            gamesListener.onGame(games);
        }
    }

    void deliverApp(Apps apps) {
        if (appsListener != null) {
            appsListener.onApp(apps);
        }
    }
}
