/*
 * Stand-in for the Umeng share SDK's UMSocialService (com.umeng.socialize), a service not rebuilt
 * here: keeps the share text; openShare logs it and reports a WeChat share at once.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    private final String descriptor;
    private String shareContent;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /** 不打开分享面板，直接当作已分享到微信，返回码 200 */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        Log.d("UMSocialService", descriptor + " share: " + shareContent);
        if (listener != null) {
            listener.onStart();
            listener.onComplete(SHARE_MEDIA.WEIXIN, 200, new SocializeEntity());
        }
    }
}
