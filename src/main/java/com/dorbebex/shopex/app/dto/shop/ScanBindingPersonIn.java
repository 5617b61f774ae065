/*
 * Request linking an account, a shop and a salesperson. All three identifiers must be non-null,
 * but none is checked for emptiness or for belonging together.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ScanBindingPersonIn extends BaseIn {

    /**
     * 要查詢的店家用戶ID
     */
    @NotNull(message = "请登录用户")
    public String accountId;

    /**
     * 實體店ID
     */
    @NotNull(message = "请输入实体店ID")
    public String shopId;

    /**
     * 業務員ID
     */
    @NotNull(message = "请输入业务员ID")
    public String personId;
}
