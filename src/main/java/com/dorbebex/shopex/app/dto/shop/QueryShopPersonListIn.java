/*
 * Paged request extending PageIn with a required non-null accountId.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryShopPersonListIn extends PageIn {

    /**
     * 要查詢的店家用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
