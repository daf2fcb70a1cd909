package com.sdk.core.request;

import cn.bmob.v3.a.a.thing;

import com.e.c.protocol.EncodedPacket;
import com.e.c.protocol.Packet;
import com.e.c.protocol.message.Message;
import com.transfer.core.types.BtpCommand;

import java.nio.ByteBuffer;

/**
 * 一个请求: 编号、指令、请求体和回调, 以及服务器的应答包和请求状态
 */
public class BaseRequest {

    /** 不是GetBusiData的请求没有业务类型 */
    public static final int NO_WORK_TYPE = -1;

    /** 空的JSON请求体"{}" */
    public static final Message EMPTY_BODY = new Message() {
        @Override
        public byte[] serialize() {
            return thing.a("{}");
        }
    };

    private final short id;
    private final BtpCommand type;
    private final int workType;
    private final Object callback;
    private final Message body;
    private Packet packet;
    /**
     * The state is 0, which is none of the RequestState values, until setState is called.
     */
    private int state;

    /**
     * 只用来接收应答的请求
     */
    public BaseRequest(short id, BtpCommand type, Object callback) {
        this(id, type, NO_WORK_TYPE, callback, null);
    }

    public BaseRequest(int id, BtpCommand type, int workType, Object callback, Message body) {
        // Ids are kept as short, so 70000 becomes 4464. RequestManager.key casts the same way, so
        // the two match.
        this.id = (short) id;
        this.type = type;
        this.workType = workType;
        this.callback = callback;
        this.body = body;
    }

    public final short getId() {
        return id;
    }

    public final BtpCommand getType() {
        return type;
    }

    public final Object getCallback() {
        return callback;
    }

    /**
     * @return 请求体
     */
    public final Object getPayload() {
        return body;
    }

    /**
     * This returns the same body as getPayload; FileDownloadCommand reads it as a DownloadRequest.
     */
    public final Object getConfig() {
        return body;
    }

    /**
     * 保存服务器的应答包
     */
    public final void setPayload(Packet packet) {
        // This stores the server's reply, not the request body; getPacket and getResponse both
        // return it.
        this.packet = packet;
    }

    public final Packet getPacket() {
        return packet;
    }

    public final Packet getResponse() {
        return packet;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    /**
     * 编码成一个数据包; GetBusiData的请求体前是两个字节的业务类型
     */
    public final ByteBuffer encode() {
        // A null body encodes as zero bytes.
        byte[] content = body == null ? new byte[0] : body.serialize();
        if (workType != NO_WORK_TYPE) {
            byte[] prefixed = new byte[content.length + 2];
            // Only the first two bytes of the work-type encoding are copied, in front of the body.
            System.arraycopy(thing.I(workType), 0, prefixed, 0, 2);
            System.arraycopy(content, 0, prefixed, 2, content.length);
            content = prefixed;
        }
        return new EncodedPacket(id, type, content).toByteBuffer();
    }
}
