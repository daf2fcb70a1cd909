/*
 * Second handshake message. The token, client type, credential, IP and version are written under
 * tk, ct, cr, ip and ver. A copy without tk and cr is logged, and thing.a of the full JSON text is
 * returned.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:第二次握手的数据模型
 */
public final class SecondHandshakeRequest implements Message, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * token
     */
    private String token;
    /**
     * 类型
     */
    private String clientType;

    /**
     * 凭证
     */
    private String credential;

    /**
     * 客户端IP
     */
    private String ip;

    /**
     * 版本号
     */
    private String version;

    /**
     * Stores the arguments as given; type becomes clientType and is sent under ct.
     */
    public SecondHandshakeRequest(String token, String type, String credential, String ip, String version) {
        this.token = token;
        this.clientType = type;
        this.credential = credential;
        this.ip = ip;
        this.version = version;
    }

    @Override
    public final byte[] serialize() {
        byte[] btn = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("tk", this.token);
            json.put("ct", this.clientType);
            json.put("cr", this.credential);
            json.put("ip", this.ip);
            json.put("ver", this.version);
            // 日志中去掉token和凭证
            final JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("tk");
            logJson.remove("cr");
            Logger.log("第二次握手发送的json:" + logJson.toString());
            btn = thing.a(json.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
            btn = thing.a("");
        }

        return btn;
    }
}
