/*
 * Password change request carrying the old and new passwords together with a phone captcha and the
 * identifier of that captcha.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class MobilePasswordReviseIn extends BaseIn {

    /**
     * 手机验证码
     */
    public String phoneCaptcha;

    /**
     * 验证码ID
     */
    public String yanzhenmaId;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 旧密码
     */
    public String oldPassword;

    /**
     * 新密码
     */
    public String newPassword;


}
