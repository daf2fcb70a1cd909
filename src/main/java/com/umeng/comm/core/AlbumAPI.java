package com.umeng.comm.core;

import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;

/**
 * 相册API
 */
public interface AlbumAPI {

    public void fetchAlbums(String userId, FetchListener<AlbumResponse> listener);

    /**
     * 同步上传图片, 需要在子线程中调用
     */
    public ImageResponse uploadImage(String path);

    /**
     * 上传图片, 在调用线程中回调listener(需要在子线程中调用)
     */
    public void uploadImage(String path, SimpleFetchListener<ImageResponse> listener);
}
