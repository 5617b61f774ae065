/*
 * Portal captcha request with a phone number, a validity time, and the user type codes shopReg or
 * marketReg in both source and type.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SendPhoneCaptchaPortalIn extends BaseIn {
    //手机号
    public String phoneNumber;
    //用户类型，取值范围:shopReg-运维人员，marketReg-市场人员
    public String source;
    //用户类型，取值范围:shopReg-运维人员，marketReg-市场人员
    public String type;
    //验证码有效时长
    public Integer time;
}
