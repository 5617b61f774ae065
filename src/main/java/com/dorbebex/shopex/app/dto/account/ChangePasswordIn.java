/*
 * Password-change request where Bean Validation rejects a null account id and checks both
 * passwords with the same rules.
 */
package com.dorbebex.shopex.app.dto.account;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class ChangePasswordIn extends BaseIn {

    @NotNull(message="请登录用户")
    public Long accountId;

    @NotNull(message="请填写密码")
    @Pattern(message="非法字符",regexp = "^[a-zA-Z0-9]+$")
    @Size(min = 6,max = 16,message = "密码最小长度为6，密码最大长度为16")
    public String oldPassword;

    @NotNull(message="请填写密码")
    @Pattern(message="非法字符",regexp = "^[a-zA-Z0-9]+$")
    @Size(min = 6,max = 16,message = "密码最小长度为6，密码最大长度为16")
    public String newPassword;
}
