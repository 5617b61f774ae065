/*
 * Paged request requiring the signed-in account ID as a string.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryChannelShopByPersonIn extends PageIn {
    @NotNull(message = "请登录用户")
    public String accountId;

}
