/*
 * Registration captcha request with a phone number, tryReg as the source, and a validity time.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class SendPhoneCaptcharegisterIn extends BaseIn {

    //手机号
    public String phoneNumber;
    //tryReg-用户注册
    public String source;
    //有效时长
    public Integer time;
}
