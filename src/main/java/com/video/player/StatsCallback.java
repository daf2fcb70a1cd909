/*
 * Completion callback for the statistics upload made in the player's onDestroy; it keeps no
 * reference to the activity and only logs the outcome, either success or the error code and
 * message.
 */
package com.video.player;

import com.e.c.callback.CompleteCallback;
import com.sdk.util.Logger;

final class StatsCallback implements CompleteCallback {
    StatsCallback(VideoPlayerActivity activity) {
    }
    //onResult 操作出错提示
    @Override
    public final void onResult(int errorCode, String errorMsg) {
        Logger.log("errorcode = " + errorCode + ",errormsg = " + errorMsg);
    }

    @Override
    public final void onComplete() {
        Logger.log("统计数据发送成功");
    }

}
