/*
 * Request to change the state of shop messages for an account; both fields reject null but not
 * empty strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * 修改店铺消息状态
 */
public class ModifyShopMessageStateIn extends BaseIn {

    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 消息id,
     * 多个消息使用;分隔
     * eg:
     * messageId1;messageId2
     */
    @NotNull(message = "缺少消息ID")
    public String messageId;
}
