package com.transfer.core.types;

/**
 * 结果码: 服务器的状态码加30000, 以及SDK本地的错误码
 */
public enum ResultCode {
    /**
     * Success is server status 0 plus the offset 30000.
     */
    Success(30000, "成功"),
    SDK_ERROR_FILE_NOT_EXIST(9001, "文件不存在"),
    SDK_ERROR_FILE_SIZE_LIMIT(9002, "文件超过了大小限制"),
    SDK_ERROR_FILE_UPLOADED(9003, "文件已经上传过"),
    SDK_ERROR_FILE_DOWNLOADED(9004, "文件已经下载过"),
    SDK_ERROR_FILE_DELETE_FAIL(9005, "删除文件失败"),
    SDK_ERROR_CONNECT_SOCKET_FAIL(9010, "socket连接失败"),
    SDK_ERROR_CONNECT_JOB_SERVER_FAIL(9011, "连接任务服务器失败"),
    SDK_ERROR_PARSE_EXCEPTION(9012, "解析数据出错"),
    SDK_ERROR_UPLOADING_EXCEPTION(9013, "上传文件出错"),
    SDK_ERROR_UPLOAD_FINISH_EXCEPTION(9014, "上传完成后保存结果出错"),
    SDK_ERROR_REPORT_FAIL(9015, "上报数据失败"),
    SDK_ERROR_THUMBNAIL_FILE_NAME_NULL(9020, "文件名为空"),
    SDK_ERROR_THUMBNAIL_MODEL_ID_0(9021, "缩略图模板ID只能是1到6"),
    SDK_ERROR_THUMBNAIL_SCALE_MODE_NULL(9022, "没有缩略图模板"),
    SDK_ERROR_THUMBNAIL_SCALE_MODE_NOT_EXIST(9023, "缩略图模板不存在"),
    SDK_ERROR_THUMBNAIL_SUFFIX_NOT_CONRRECT(9024, "不是图片文件"),
    SDK_ERROR_THUMBNAIL_SUMBIT_TASK_FAIL(9025, "提交缩略图任务失败"),
    SDK_ERROR_THUMBNAIL_CREATE_FAIL(9026, "生成缩略图失败"),
    SDK_ERROR_VIDEO_PLAY_CONVERT_FAIL(9030, "转换播放地址失败"),
    SDK_ERROR_VIDEO_SLICES_FILENAME_NULL(9031, "切片的文件名为空"),
    SDK_ERROR_VIDEO_SLICES_ABR_LIMIT(9032, "音频码率不能低于64000"),
    SDK_ERROR_VIDEO_SLICES_VBR_LIMIT(9033, "视频码率不能低于128000"),
    SDK_ERROR_VIDEO_SLICES_VFPS_LIMIT(9034, "视频帧率不能低于20"),
    SDK_ERROR_VIDEO_SLICES_ASMP_LIMIT(9035, "音频采样率不能低于8000"),
    SDK_ERROR_VIDEO_SLICES_WIDTH_HEIGHT_50(9036, "宽和高不能小于50"),
    SDK_ERROR_VIDEO_SLICES_TS_LENGTH_5(9037, "切片时长只能是5到100秒");

    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return 结果码对应的值, 未知的为null
     */
    public static ResultCode fromCode(int code) {
        // Server codes not listed here, such as 30003, give null.
        for (ResultCode resultCode : values()) {
            if (resultCode.code == code) {
                return resultCode;
            }
        }
        return null;
    }

    public static String describe(ResultCode code) {
        // Null gets a fallback text, so a fromCode result can be passed in unchecked.
        return code == null ? "未知错误" : code.message;
    }

    public static String getMessage(ResultCode code) {
        // Identical to describe.
        return describe(code);
    }

    /** 切片任务的失败状态所对应的结果码 */
    public static int fromStatus(byte status) {
        // Status 3 gives 30003; status is a signed byte, so -1 gives 29999.
        return Success.code + status;
    }

    public static String describeStatus(byte status) {
        return "切片任务失败, 状态: " + status;
    }
}
