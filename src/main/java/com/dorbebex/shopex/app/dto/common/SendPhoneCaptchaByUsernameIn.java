/*
 * Captcha request by username; username and time both carry @NotNull, so a null value fails
 * validation with its message.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class SendPhoneCaptchaByUsernameIn extends BaseIn {
    //用户名
    @NotNull(message="请输入用户名")
    public String username;
    //验证码有效时长
    @NotNull(message="请输入有效时间")
    public Integer time;
}
