/*
 * Reply holding only the captcha String beyond the BaseOut fields.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class SendPhoneCaptchaOut  extends BaseOut {
    //验证码
    public String captcha;
}
