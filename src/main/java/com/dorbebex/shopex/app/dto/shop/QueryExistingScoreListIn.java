/*
 * Request body with one accountId that must be non-null; unlike most requests here it extends no
 * base class.
 */
package com.dorbebex.shopex.app.dto.shop;

import javax.validation.constraints.NotNull;

public class QueryExistingScoreListIn {

    /**
     * 要查詢的會員ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;
}
