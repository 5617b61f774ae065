/*
 * Request extending BaseIn with one accountId that must be non-null; an empty string still passes.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryShopPersonOrderInfoIn extends BaseIn {

    /**
     * 要查詢的會員ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
