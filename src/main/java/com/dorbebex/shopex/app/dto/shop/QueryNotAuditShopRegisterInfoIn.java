/*
 * Request naming an account and an audit state. Both must be non-null, but neither is checked for
 * emptiness or for holding a known state value.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryNotAuditShopRegisterInfoIn extends BaseIn {


    /**
     * 要查詢的用戶ID
     */
    @NotNull(message = "请填写用户ID")
    public String accountId;

    /**
     * 審核狀態
     */
    @NotNull(message = "填写审核状态")
    public String auditFlag;
}
