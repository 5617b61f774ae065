/*
 * Login request where only username and password are marked @NotNull; device details sit in a
 * nested MobileInfo that may be left null.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class LoginIn extends BaseIn {

    @NotNull
    public String username;
    @NotNull
    public String password;

    public String pushToken;

    public String identifyingCode;

    /**
     * These int fields default to 0 when the client omits them, so 0 cannot be told apart from
     * absent.
     */
    public int loginType;

    public int mobileType;
    public String mobileNum;

    public int platform;

    public static class MobileInfo {

        public String imei;

        public String imsi;

        public String osName;

        public String osVersion;

        public String appVersion;
    }
    public MobileInfo mobileInfo;

}
