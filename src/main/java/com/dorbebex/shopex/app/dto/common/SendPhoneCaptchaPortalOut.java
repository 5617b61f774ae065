/*
 * Reply holding a captcha id alongside the captcha itself.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class SendPhoneCaptchaPortalOut  extends BaseOut {
    //验证码ID
    public String captchaId;
    //验证码
    public String captcha;
}
