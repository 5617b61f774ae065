/*
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize), a service not rebuilt here:
 * the share platforms; only WEIXIN is reported by the stand-in share.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here; the SDK's enum lists many more platforms.
     */
    WEIXIN
}
