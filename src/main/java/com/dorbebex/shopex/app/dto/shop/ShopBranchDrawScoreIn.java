/*
 * Request naming an account and a source record; validation rejects it if either ID is null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ShopBranchDrawScoreIn extends BaseIn {
    /**用户ID*/
    @NotNull(message = "缺少用户ID")
    public String accountId;
    /**实体店ID*/
    @NotNull(message = "实体店ID")
    public String sourceId;
}
