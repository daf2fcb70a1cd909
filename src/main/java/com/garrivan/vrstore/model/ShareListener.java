/*
 * Reports the outcome of a menu share post as a toast on the menu's activity. Status 200 counts as
 * success, any other status shows a failure toast that includes the code, and onStart does
 * nothing.
 */
package com.garrivan.vrstore.model;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    final MenuPresenter menu;

    ShareListener(MenuPresenter menuPresenter) {
        menu = menuPresenter;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
        if (status == 200) {
            Toast toast = Toast.makeText(menu.activity, "分享成功", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(menu.activity, "分享失败 : error code : " + status, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
