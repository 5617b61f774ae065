/*
 * Paged request for the advertising recommendation list; beyond paging it needs only a non-null
 * login account ID.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询广告推荐列表
 */
public class QueryRecommendAdvertisingListIn extends PageIn {

    @NotNull(message = "请输入登陆用户ID")
    public String accountId;        // 登陆用户ID
}
