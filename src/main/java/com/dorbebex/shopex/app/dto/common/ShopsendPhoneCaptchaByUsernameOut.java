/*
 * Reply with the operation point's mobile phone number and the returned captcha.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopsendPhoneCaptchaByUsernameOut  extends BaseOut {
    //运维点手机号
    public String mobilePhone;
    //运维点返回验证码
    public String captcha;
}
