package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * 修改商家密码
 */
public class ModifyShopPasswordIn extends BaseIn {

    /**
     * 用户ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
