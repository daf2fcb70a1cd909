package com.sdk.net.request;

import com.e.c.callback.CodeCallback;
import com.e.c.protocol.message.TranscodeRequest;
import com.video.core.request.BaseRequest;
import com.video.player.VideoSliceParams;

/**
 * Asks the server to slice a video (GetData4): the picture size goes as "WIDTHxHEIGHT" and the
 * segment length in seconds as the time field, in stereo.
 */
public final class ScreenInfoRequest extends BaseRequest {

    public ScreenInfoRequest(int id, VideoSliceParams params, CodeCallback callback) {
        // The 4 matches GetData4 at the server; a 1280 by 720 picture goes as "1280x720".
        super(id, 4, callback, new TranscodeRequest(params.getFileName(), params.getAudioBitrate(),
                params.getAudioSampleRate(), params.getWidth() + "x" + params.getHeight(),
                params.getVideoBitrate(), params.getVideoFps(), 2, params.getTsLength()));
    }
}
