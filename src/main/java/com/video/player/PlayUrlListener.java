/*
 * Receives the play address for VideoPlayerActivity. An error shows a long toast with the code and
 * message and closes the screen. A result is stored in the activity's videoUrl and, if the player
 * view still exists, loaded and started.
 */
package com.video.player;

import android.net.Uri;

import com.e.c.callback.FlagCallback;
import com.e.c.protocol.message.EncryptedResponse;
import com.sdk.util.Logger;

final class PlayUrlListener implements FlagCallback {
    private VideoPlayerActivity activity;

    PlayUrlListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int errorCode, String errorMsg) {
        activity.showToast("请求播放地址出错："+errorCode+"---"+errorMsg);
        activity.finish();
    }

    @Override
    public final void onFlag(boolean flag, Object obj) {
        // The result object must be an EncryptedResponse; any other type throws ClassCastException
        // here.
        EncryptedResponse response = (EncryptedResponse) obj;
        Logger.log("MainActivity -requestPlayUrl :解密后真实地址="+response.getDecryptedData());
        activity.videoUrl = response.getDecryptedData();
        // The player is gone when the screen was closed before the address came back.
        if (activity.videoView != null) {
            activity.videoView.setVideoURI(Uri.parse(activity.videoUrl));// 设置视频地址
            activity.videoView.requestFocus();//得到焦点
            activity.videoView.start();// 开始播放
        }
    }
}
