/*
 * Paged request for the gift recommendation list; it adds only a required login account ID to the
 * paging fields.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询推荐礼品列表
 */
public class RecommendProductListIn extends PageIn{

    @NotNull(message = "请登录用户")
    public String accountId;
}
