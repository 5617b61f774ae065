/*
 * Request carrying an account ID, which validation requires to be non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryChannelAgentAreaIn extends BaseIn {
    @NotNull(message = "请输入正确的用户id")
    public Long accountId;
}
