/*
 * Sends album queries and image uploads through the shared Request classes. Album listing builds
 * one request and hands it off at once. Each upload first reads the upload policy from CommConfig.
 * With policy 0 it fetches a token in a blocking call, then sends the upload with that token to a
 * fixed base URL. Any other policy uploads with a null token to the request's default address.
 * Both upload forms overwrite the token field on each policy-0 call.
 */
package com.umeng.comm.core.impl;

import com.umeng.comm.core.AlbumAPI;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.requests.UploadImageRequest;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.TokenResponse;

class AlbumAPIImpl implements AlbumAPI{
    
    /**
     * Holds the token from the latest policy-0 upload. Each upload rewrites it before reading it,
     * so no value carries over between calls.
     */
    private String token;
    
    @Override
    public void fetchAlbums(String fuid, FetchListener<AlbumResponse> listener) {
        // The page size comes from Constants.COUNT, and fuid picks whose albums are listed. The
        // listener is bound to the request at construction.
        Request request = new Request("v2/user/album", listener);
        request.addBodyParams("count", Constants.COUNT);
        request.addBodyParams("fuid", fuid);
        request.performAsync(AlbumResponse.class);
    }

    @Override
    public ImageResponse uploadImage(String path) {
        // Stays null when policy is 0 and no token comes back, so callers of this form have to
        // handle a null result.
        ImageResponse response = null;
        UploadImageRequest request;
        int policy = CommConfig.getUploadPolicy();
        if (policy == 0) {
            // The upload request is built only after the token round trip returns. A null token
            // skips the upload entirely.
            token = getBaiChuanImgToken();
            if (token != null) {
                request = new UploadImageRequest(token);
                request.setBaseUrl("https://upload.media.aliyun.com/");
                request.setImagePath(path);
                response = request.perform(ImageResponse.class);
            }
        } else {
            // A non-zero policy skips the token step and does not set a base URL, so the request
            // keeps its own.
            request = new UploadImageRequest(null);
            request.setImagePath(path);
            response = request.perform(ImageResponse.class);
        }
        return response;
    }

	/**
	 * Callback form of uploadImage; when policy is 0 and no token comes back, the listener gets a
	 * null response, as for a request that returned no JSON.
	 */
	public void uploadImage(String path, SimpleFetchListener<ImageResponse> listener) {
		int policy = CommConfig.getUploadPolicy();
		UploadImageRequest request;
        if (policy == 0) {
            token = getBaiChuanImgToken();
            if (token != null) {
                request = new UploadImageRequest(token, listener);
                request.setBaseUrl("https://upload.media.aliyun.com/");
                request.setImagePath(path);
                request.perform(ImageResponse.class);
            } else if (listener != null) {
                listener.onComplete(null);
            }
        } else {
            request = new UploadImageRequest(null, listener);
            request.setImagePath(path);
            request.perform(ImageResponse.class);
        }
	}
    
    /**
     * Runs synchronously on the calling thread, so the upload methods block until the token round
     * trip completes; a null response from perform gives no token.
     */
    private String getBaiChuanImgToken() {
        Request request = new Request("v2/user/upload_image");
        TokenResponse response = (TokenResponse) request.perform(TokenResponse.class);
        String token = response == null ? null : response.getToken();
        return token;
    }
}
