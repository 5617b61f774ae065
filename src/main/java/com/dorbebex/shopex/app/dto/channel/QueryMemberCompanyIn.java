/*
 * Request for the member company details of the logged-in account; accountId must be non-null to
 * pass validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询会员单位信息
 */
public class QueryMemberCompanyIn extends BaseIn{

    @NotNull(message = "请登陆用户")
    public String accountId;                // 登陆用户ID
}
