/*
 * Stand-in for the Umeng share SDK's SocializeConfig (com.umeng.socialize), a service not rebuilt
 * here: no SSO sign-in handlers are registered, so getSsoHandler always gives null.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
