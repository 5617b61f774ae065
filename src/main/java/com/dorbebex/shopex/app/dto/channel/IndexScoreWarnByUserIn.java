package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

/**
 * 查询可用积分入参
 */
public class IndexScoreWarnByUserIn extends PageIn {

    /**
     * 用户登陆id
     */
    @NotNull(message="请登录用户")
    public String accountId;
    
    /**
     * 业务员自身id
     */
    public String queryMemberPersonId;
}
