package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the share service (which can't be had): no social network is reached; a post
 * keeps the content set for it, as "media: title", and reports success (200) to the listener.
 */
public class UMSocialService {

    public final String descriptor;
    /** what was posted, in order */
    public final List<String> posted = new ArrayList<String>();
    private CircleShareContent content;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareMedia(CircleShareContent content) {
        this.content = content;
    }

    public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
        listener.onStart();
        posted.add(media + ": " + (content == null ? "" : content.title));
        listener.onComplete(media, 200, new SocializeEntity(descriptor));
    }
}
