/*
 * Request carrying a county ID, which validation requires to be non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryAgentAreaIsUsedIn extends BaseIn {
    @NotNull(message = "请输入正确的区域id")
    public Long countyId;
}
