/*
 * Mobile-number login request with no validation annotations, so any field may arrive null or 0;
 * device details sit in a nested MobileInfo.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class MobileLoginIn extends BaseIn {

    public String yanzhenmaId;

    public String mobileNum;

    public String pushToken;

    public String identifyingCode;

    public int loginType;

    public int mobileType;

    public static class MobileInfo {

        public String imei;

        public String imsi;

        public String osName;

        public String osVersion;

        public String appVersion;

    }
    public MobileInfo mobileInfo;

    public int platform;
}
