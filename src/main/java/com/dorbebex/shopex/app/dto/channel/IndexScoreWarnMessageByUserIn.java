/*
 * Request carrying the signed-in account and the store ID; Bean Validation rejects it when either
 * is null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class IndexScoreWarnMessageByUserIn extends BaseIn {
    @NotNull(message = "请登录用户")
    public String accountId;
    @NotNull(message = "请输入实体店ID")
    public String companyId;
}
