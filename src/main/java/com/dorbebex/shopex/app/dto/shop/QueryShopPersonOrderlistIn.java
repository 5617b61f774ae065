/*
 * Request extending BaseIn that carries one accountId, rejected only when null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryShopPersonOrderlistIn extends BaseIn {

    /**
     * 要查詢的用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
