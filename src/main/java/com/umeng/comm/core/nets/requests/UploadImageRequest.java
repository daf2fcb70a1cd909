package com.umeng.comm.core.nets.requests;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams.FilePair;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.uitls.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 上传一张图片; 图片服务器需要的token为null时不发送
 */
public class UploadImageRequest extends Request<ImageResponse> {

    public UploadImageRequest(String token) {
        // There is no listener, so the result reaches nobody until setRequestListener is called.
        this(token, null);
    }

    public UploadImageRequest(String token, FetchListener<ImageResponse> listener) {
        super(HttpType.POST, "v2/user/upload_image", listener);
        if (token != null) {
            addBodyParams("token", token);
        }
    }

    /**
     * 读入图片文件; 读不到时不带图片, 由服务器报错
     */
    public void setImagePath(String path) {
        // The part uses the file's own name: "dir/b.jpg" sends "b.jpg". Each call appends one more
        // "image" part.
        File file = new File(path);
        try {
            mParams.getFileParams().add(new FilePair("image",
                    NetworkUtils.readBytes(new FileInputStream(file)), file.getName()));
        } catch (IOException e) {
            // No part is added here, unlike uploadPortrait, which sends a part with null data.
            e.printStackTrace();
        }
    }
}
