package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * 修改支付密码
 */
public class ModifyShopPaymentPasswordIn extends BaseIn {


    /**
     * 用户id
     */
    @NotNull(message = "请登录用户")
    public Long accountId;

    /**
     * 原支付密码
     */
    @NotNull(message = "请填写支付密码")
    public String oldPassword;

    /**
     * 新支付密码
     */
    @NotNull(message = "请填写支付密码")
    public String newPassword;
}
