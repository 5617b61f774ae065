/*
 * Request that identifies one salesperson by id within an account. Both identifiers must be
 * non-null, but either may be an empty string.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class QueryShopPersonInfoIn extends BaseIn {

    /**
     * 要查詢的店家用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 業務員ID
     */
    @NotNull(message = "请输入员工")
    public String id;
}
