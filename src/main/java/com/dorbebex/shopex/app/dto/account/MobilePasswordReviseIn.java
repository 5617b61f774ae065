/*
 * Password revision request taking a user id, the old and new passwords and a phone captcha, none
 * of them validated here.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

public class MobilePasswordReviseIn extends BaseIn{
    public String userId;

    public String oldPassword;

    public String newPassword;

    public String phoneCaptcha;
}
