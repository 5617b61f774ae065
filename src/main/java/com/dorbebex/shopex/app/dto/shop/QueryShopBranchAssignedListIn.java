/*
 * Standalone request, not extending BaseIn, with one required non-null accountId.
 */
package com.dorbebex.shopex.app.dto.shop;

import javax.validation.constraints.NotNull;

public class QueryShopBranchAssignedListIn {

    /**
     * 要查詢的會員ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
