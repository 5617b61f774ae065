/*
 * Paged request for shops that requires the account ID.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryChannelShopListIn extends PageIn {
    @NotNull(message = "请填写登陆用户ID")
    public Long accountId;

    /**
     * Optional filter; it carries no constraint and may be null.
     */
    public String auditFlag;

}
