/*
 * Reply holding a mobile phone number and the captcha as Strings.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class SendPhoneCaptchaByUsernameOut  extends BaseOut {
    //手机号
    public String mobilePhone;
    //验证码
    public String captcha;
}
