/*
 * Request for one advertising recommendation's details, including its audit failure info; both the
 * account ID and the ad application ID must be non-null.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 查询推荐广告信息，审核失败信息
 */
public class QueryRecommendAdvertisingInfoIn extends BaseIn {

    @NotNull(message = "缺少用户ID")
    public String accountId;                    // 用户ID
    @NotNull(message = "需要广告ID")
    public String advertiseApplyId;             // 广告ID
}
