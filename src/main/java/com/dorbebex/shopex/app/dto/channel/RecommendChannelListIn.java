/*
 * Paged request for the channel recommendation list; beyond paging it needs only a non-null login
 * account ID.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐列表
 */
public class RecommendChannelListIn extends PageIn{

    @NotNull(message = "请登录用户")
    public String accountId;            // 用户ID
}
