/*
 * Request for a paged list of point warnings; beyond paging it adds only the caller's account ID,
 * which must be non-null to pass validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询积分预警列表
 */
public class QueryIntegralWarningListIn extends PageIn {

    @NotNull(message = "请登录用户")
    public String accountId;                    // 登陆用户ID
}
