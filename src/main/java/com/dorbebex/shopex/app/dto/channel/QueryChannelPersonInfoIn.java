/*
 * Request requiring a salesperson ID and the signed-in account ID, both as Long.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryChannelPersonInfoIn extends BaseIn {
    @NotNull(message = "请指定业务员id")
    public Long id;

    @NotNull(message = "请登录用户")
    public Long accountId;
}
