/*
 * Paged request for an account's score records. Only accountId is required; operatorId and the
 * action code carry no validation, so either may be null and any string, including codes outside
 * the documented two, passes.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class QueryShopScoreListIn extends PageIn {

    /**
     * 要查詢的用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 操作人ID
     */
    public String operatorId;

    /**
     * 變動方式 2 贈送積分 ， 1 購買積分
     */
    public String action;


}
