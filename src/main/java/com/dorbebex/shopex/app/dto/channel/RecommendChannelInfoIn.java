/*
 * Request for one channel recommendation's details; the logged-in account ID and the
 * recommendation id must both be non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐详情
 */
public class RecommendChannelInfoIn extends BaseIn{

    @NotNull(message = "请登录用户")
    public String accountId;            // 用户ID
    @NotNull(message = "请填写渠道推荐ID")
    public String id;                   // 渠道推荐ID
}
