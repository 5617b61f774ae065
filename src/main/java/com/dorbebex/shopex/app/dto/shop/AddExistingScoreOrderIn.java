/*
 * Cash payment request; both fields must be non-null, and the price arrives as a string.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * 支付现金
 */
public class AddExistingScoreOrderIn extends BaseIn {

    @NotNull(message = "缺少用户ID")
    public String accountId;

    @NotNull(message = "填入商品价格")
    public String productPric;
}
