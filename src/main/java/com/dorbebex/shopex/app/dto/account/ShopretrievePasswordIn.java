/*
 * Has the same four @NotNull fields as RetrievePasswordIn and, like it, applies no format or
 * length checks to password.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ShopretrievePasswordIn extends BaseIn {

    @NotNull(message = "请输入用户名")
    public String username;

    @NotNull(message = "请输入电话号")
    public String mobilePhone;

    @NotNull(message = "请输入新密码")
    public String password;

    @NotNull(message = "请输入验证码")
    public String phoneCaptcha;
}
