/*
 * Receives the result of DetailLoader's Games fetch, passing the record to the loader on success
 * and showing a short toast on failure.
 */
package com.garrivan.vrstore.backend;

import android.widget.Toast;

import cn.bmob.v3.listener.GetListener;

import com.garrivan.vrstore.model.bean.Games;

class GamesDetailListener extends GetListener<Games> {
    final DetailLoader owner;

    GamesDetailListener(DetailLoader detailLoader) {
        owner = detailLoader;
    }

    @Override
    public void onSuccess(Games result) {
        deliverGame(result);
    }

    @Override
    public void onFailure(int i, String s) {
        // The games listener gets no call here, so a caller waiting on onGame sees nothing at all.
        Toast.makeText(owner.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    }

    public void deliverGame(Games object) {
        owner.deliverGame(object);
    }
}
