/*
 * Request for one gift recommendation's details; the logged-in account ID and the recommendation
 * id must both be non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 推荐礼品详情
 */
public class RecommendProductInfoIn extends BaseIn {

    @NotNull(message = "请登录用户")
    public String accountId;            // 用户ID
    @NotNull(message = "请输入礼品推荐ID")
    public String id;
}
