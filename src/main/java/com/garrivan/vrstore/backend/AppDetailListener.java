package com.garrivan.vrstore.backend;

import android.widget.Toast;

import cn.bmob.v3.listener.GetListener;

import com.garrivan.vrstore.model.bean.Apps;

/**
 * Forwards the fetched app to the DetailLoader.
 */
class AppDetailListener extends GetListener<Apps> {
    final DetailLoader owner;

    AppDetailListener(DetailLoader detailLoader) {
        owner = detailLoader;
    }

    @Override
    public void onSuccess(Apps result) {
        deliverApp(result);
    }

    @Override
    public void onFailure(int i, String s) {
        // On failure only a toast is shown, and the apps listener is not called.
        Toast.makeText(owner.context, "网络连接异常", Toast.LENGTH_SHORT).show();
    }

    public void deliverApp(Apps object) {
        owner.deliverApp(object);
    }
}
