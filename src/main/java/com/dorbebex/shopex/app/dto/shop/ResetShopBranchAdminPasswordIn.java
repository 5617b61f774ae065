/*
 * Request naming the account whose password is to be reset; accountId must be non-null.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class ResetShopBranchAdminPasswordIn extends BaseIn {

    /**
     * 要重置密碼的用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

}
