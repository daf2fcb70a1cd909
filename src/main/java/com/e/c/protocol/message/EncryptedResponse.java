package com.e.c.protocol.message;

import android.util.Base64;

import cn.bmob.v3.a.a.thing;

import com.transfer.core.types.BtpCommand;
import com.transfer.core.types.CipherType;
import com.sdk.net.protocol.crypto.CipherUtil;
import com.sdk.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public final class EncryptedResponse {

    /**
     * 结果码
     */
    private byte resultCode;

    public final byte getResultCode() {
        return this.resultCode;
    }

    private String resultUrl;

    /**
     * 解密后的数据
     */
    private String encryptedData;

    public final String getEncryptedData() {
        return this.encryptedData;
    }

    public EncryptedResponse() {
    }

    /**
     * 解析数据,json转EncryptedResponse
     */
    public EncryptedResponse(JSONObject json) throws JSONException {
        this.resultCode = (byte) json.getInt("rc");
        this.resultUrl = json.getString("ru");
        json.getString("au");
        json.getInt("aut");
    }

    public final EncryptedResponse encrypt(final int number, final BtpCommand command) {
        final byte[] temp = this.resultUrl.getBytes(Constants.CHARSET);
        final byte[] tempData = Base64.decode(temp, Base64.DEFAULT);
        final byte[] iv = new byte[16];

        final byte[] commend = thing.I(number);
        iv[0] = commend[0];
        iv[1] = commend[1];
        iv[2] = (byte) command.getCode();
        for (int i = 3; i < 12; i++) {
            iv[i] = (byte) (i - 2);
        }
        for (int i = 12; i < 16; i++) {
            iv[i] = (byte) (i - 12);
        }
        final byte[] decryptedData = CipherUtil.decrypt(tempData, iv, CipherType.AES);
        this.encryptedData = thing.Z(decryptedData);
        return this;
    }

}
