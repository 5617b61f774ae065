/*
 * Password update request carrying only a user identifier and a new password, with no old password
 * or captcha field.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class UpdateLoginPasswordIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 新密码
     */
    public String newPassword;

}
