package com.transfer.core.types;

/**
 * 传输协议的指令, 每个指令一个字节的编码
 */
public enum BtpCommand {
    ShakeHands_One(1), ShakeHands_Two(2), UpLoad(3), Download(4), Extra_Address_Tracker(5),
    GetBusiData(6);

    private final int code;

    BtpCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return 编码对应的指令, 未知编码为null
     */
    public static BtpCommand fromCode(int code) {
        for (BtpCommand command : values()) {
            if (command.code == code) {
                return command;
            }
        }
        // Unknown codes, including 0 and anything above 6, give null, so callers must check.
        return null;
    }
}
