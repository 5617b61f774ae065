/*
 * Request to give points from an account; only accountId is checked as non-null, so name, phone,
 * pushScore and payPassword may arrive null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ShopGiveScoreIn extends BaseIn {
    /**用户ID*/
    @NotNull(message = "缺少用户ID")
    public String accountId;
    /**用户名字*/
    public String name;
    /**用户手机*/
    public String phone;
    /**用户赠送积分额*/
    public String pushScore;
    /**支付密码*/
    public String payPassword;

}
