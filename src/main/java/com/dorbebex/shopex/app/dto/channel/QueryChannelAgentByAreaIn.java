/*
 * Request carrying the signed-in account and a numeric area ID, both required non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryChannelAgentByAreaIn extends BaseIn {
    @NotNull(message = "请登陆用户")
    public String accountId;
    @NotNull(message = "区域ID不能为空")
    public Long areaId;
}
