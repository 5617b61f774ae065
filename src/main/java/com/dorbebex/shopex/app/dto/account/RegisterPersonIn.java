/*
 * Personal registration request that checks username, password and mobilePhone with the same rules
 * as RegisterIn and also requires a non-null phoneCaptcha.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.Email;

public class RegisterPersonIn extends BaseIn {

    @NotNull(message = "请填写用户名")
    @Pattern(regexp = "^[a-zA-Z0-9]+$", message = "用户名只允许字母或数字")
    @Size(min = 4, max = 20, message = "用户名最小长度为4，用户名最大长度为20")
    public String username;

    @NotNull(message = "请填写密码")
    @Pattern(regexp = "^[a-zA-Z0-9]+$", message = "密码非法字符")
    @Size(min = 6, max = 16, message = "密码最小长度为6，密码最大长度为16")
    public String password;

    @NotNull(message = "请填写手机号")
    @Pattern(regexp = "^[0-9]*$", message = "请正确填写手机号")
    @Size(min = 11, max = 11, message = "手机号应为11位")
    public String mobilePhone;

    @NotNull(message = "请填写手机验证码")
    public String phoneCaptcha;

    @Email(message = "请正确填写邮箱")
    public String email;

    public String phone;

    public String companyAreaId;
}
