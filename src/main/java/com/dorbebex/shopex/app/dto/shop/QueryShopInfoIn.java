/*
 * Request extending BaseIn that carries the accountId to look up; it must be non-null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryShopInfoIn extends BaseIn {

    /**
     * 要查詢的商家用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
