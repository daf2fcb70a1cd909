/*
 * First handshake message. serialize writes the client id, key, signature, version, IP, a fixed
 * client type of 2 and the mode as JSON. It logs a copy without the key and signature, and returns
 * thing.a of the full text. The object has no setters and is fixed once built.
 */
package com.e.c.protocol.message;

import cn.bmob.v3.a.a.thing;

import com.sdk.util.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:请求握手的数据模型
 */
public final class HandshakeRequest implements Message, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private long clientId;
    /**
     * 密钥
     */
    private String key;

    /**
     * 签名
     */
    private String sign;

    /**
     * 版本号
     */
    private String version;

    /**
     * 客户端IP
     */
    private String ip;

    private int mode;

    public HandshakeRequest() {

    }

    /**
     * The parameter order is clientId, key, version, ip, sign, mode, which differs from the field
     * order, so sign is the fifth argument. Swapping version and sign at a call site would still
     * compile, since both are strings.
     */
    public HandshakeRequest(long clientId, String key, String version,
                            String ip, String sign, int mode) {
        this.clientId = clientId;
        this.key = key;
        this.sign = sign;
        this.version = version;
        this.ip = ip;
        this.mode = mode;
    }

    @Override
    public final byte[] serialize() {
        byte[] btn = new byte[0];
        try {
            final JSONObject json = new JSONObject();
            json.put("bid", this.clientId);
            json.put("key", this.key);
            json.put("sign", this.sign);
            json.put("ver", this.version);
            json.put("ip", this.ip);
            json.put("ctype", 2);
            json.put("mode", this.mode);
            // 日志中去掉密钥和签名
            final JSONObject logJson = new JSONObject(json.toString());
            logJson.remove("key");
            logJson.remove("sign");
            Logger.log("第一次握手发送的json:" + logJson.toString());
            btn = thing.a(json.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
            btn = thing.a("");
        }
        return btn;
    }
}
