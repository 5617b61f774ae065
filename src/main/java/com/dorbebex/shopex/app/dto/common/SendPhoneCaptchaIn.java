/*
 * Captcha request by phone number, with a source code and a validity time; time is a boxed Integer
 * and may be null.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SendPhoneCaptchaIn extends BaseIn {

    //手机号
    public String phoneNumber;
    //来源1：运维点2：渠道商
    public String source;
    //验证码有效时长
    public Integer time;
    
}
