/*
 * Request naming both a shop and an account. Each must be non-null, and nothing here checks that
 * the shop belongs to the account.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryShopMoreInfoIn extends BaseIn {

    /**
     * 實體店ID
     */
    @NotNull(message = "缺少实体店ID")
    public String shopId;

    /**
     * 要查詢的商家用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
