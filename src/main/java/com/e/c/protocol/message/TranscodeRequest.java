/*
 * Transcoding request. The source file name and codec are always sent, the four rate and
 * frame-rate settings only when non-zero, and the channel count and timestamp always. All of it
 * goes into one JSON object that is logged and passed to thing.a.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class TranscodeRequest extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * 转码源文件路径
     */
    private String sourceFileName;

    /**
     * 音频码率
     */
    private int audioBitRate;

    /**
     * 音频采样率
     */
    private int audioSampleRate;

    /**
     * 视频编码器类型
     */
    private String videoCodec;

    /**
     * 视频码率
     */
    private int videoBitRate;

    /**
     * 视频帧率
     */
    private int videoFps;

    /**
     * 通道数
     */
    private int audioChannels;

    private int timestamp;


    /**
     * All eight values are stored as given; fileName becomes sourceFileName and is sent as sfn.
     */
    public TranscodeRequest(final String fileName, final int audioBitRate,
                            final int audioSampleRate, final String videoCodec,
                            final int videoBitRate, final int videoFps,
                            final int audioChannels, final int timestamp) {

        this.sourceFileName = fileName;
        this.audioBitRate = audioBitRate;
        this.audioSampleRate = audioSampleRate;
        this.videoCodec = videoCodec;
        this.videoBitRate = videoBitRate;
        this.videoFps = videoFps;
        this.audioChannels = audioChannels;
        this.timestamp = timestamp;


    }

    @Override
    public final byte[] serialize() {
        byte[] data = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("sfn", this.sourceFileName);
            // A null codec makes org.json leave out vs rather than fail.
            json.put("vs", this.videoCodec);

            // Zero counts as unset, and the key is left out. For example, audioBitRate 0 with
            // videoFps 25 yields no abr key but vfps 25. audioChannels and timestamp have no such
            // check, so 0 is sent for them.
            if (this.audioBitRate != 0) {
                json.put("abr", this.audioBitRate);
            }
            if (this.audioSampleRate != 0) {
                json.put("asmp", this.audioSampleRate);
            }
            if (this.videoBitRate != 0) {
                json.put("vbr", this.videoBitRate);
            }
            if (this.videoFps != 0) {
                json.put("vfps", this.videoFps);
            }
            json.put("ac", this.audioChannels);
            json.put("tst", this.timestamp);
            Logger.log("GetData4请求发送的json:" + json.toString());
            data = thing.a(json.toString());
        } catch (final JSONException e) {
            data = thing.a("");
        }
        return data;
    }
}
