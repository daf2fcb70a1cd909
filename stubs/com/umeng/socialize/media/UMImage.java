package com.umeng.socialize.media;

import android.content.Context;

/**
 * STAND-IN (share SDK, which can't be had): an image shared by its URL.
 */
public class UMImage {

    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
