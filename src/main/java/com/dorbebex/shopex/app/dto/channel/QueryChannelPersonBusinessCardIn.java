/*
 * Request that needs both the caller's account ID and the account ID to look up, each non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryChannelPersonBusinessCardIn extends BaseIn {
    @NotNull(message = "请登录用户")
    public String accountId;

    @NotNull(message = "查询用户ID不能为空")
    public String queryAccountId;

}
