/*
 * Login request by user id carrying a push token, a mobile type and a nested MobileInfo; nothing
 * is validated, and mobileType defaults to 0 when omitted.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class UseridLoginIn extends BaseIn {

    public String userId;

    public String pushToken;


    public int mobileType;

    public static class MobileInfo {

        public String imei;

        public String imsi;

        public String osName;

        public String osVersion;

        public String appVersion;

    }
    public MobileInfo mobileInfo;

}
