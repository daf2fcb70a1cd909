/*
 * Response whose payload arrives encrypted. The constructor keeps the result code and the Base64
 * text under ru. decrypt then AES-decrypts that text with an IV derived from a caller-supplied id
 * and command, and stores thing.Z of the result. decrypt must run after the JSON constructor,
 * because the no-argument one leaves resultUrl null.
 */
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
    private String decryptedData;

    public final String getDecryptedData() {
        return this.decryptedData;
    }

    public EncryptedResponse() {
    }

    /**
     * 解析数据,json转EncryptedResponse
     */
    public EncryptedResponse(JSONObject json) throws JSONException {
        // rc, ru, au and aut are all required. au and aut are read only so that their absence
        // raises JSONException; their values are discarded. rc is narrowed to a byte, so 200
        // becomes -56.
        this.resultCode = (byte) json.getInt("rc");
        this.resultUrl = json.getString("ru");
        json.getString("au");
        json.getInt("aut");
    }

    /**
     * Returns this with decryptedData filled in, so the call can be chained. The 16-byte IV is
     * built as follows: the first two bytes of thing.I(id), then the command code, then 1 to 9 at
     * indexes 3 to 11, then 0 to 3 at indexes 12 to 15. For example, iv[3] is 1, iv[11] is 9 and
     * iv[15] is 3. command must be non-null.
     */
    public final EncryptedResponse decrypt(final int id, final BtpCommand command) {
        final byte[] encoded = this.resultUrl.getBytes(Constants.CHARSET);
        final byte[] encrypted = Base64.decode(encoded, Base64.DEFAULT);
        final byte[] iv = new byte[16];

        final byte[] idBytes = thing.I(id);
        iv[0] = idBytes[0];
        iv[1] = idBytes[1];
        iv[2] = (byte) command.getCode();
        for (int i = 3; i < 12; i++) {
            iv[i] = (byte) (i - 2);
        }
        for (int i = 12; i < 16; i++) {
            iv[i] = (byte) (i - 12);
        }
        final byte[] plain = CipherUtil.decrypt(encrypted, iv, CipherType.AES);
        this.decryptedData = thing.Z(plain);
        return this;
    }

}
